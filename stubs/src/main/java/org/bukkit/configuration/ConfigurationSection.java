// Stand-in for the Paper API: org.bukkit.configuration.ConfigurationSection, values by dotted path.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    Object get(String path);
    boolean contains(String path);
    void set(String path, Object value);
    ConfigurationSection getConfigurationSection(String path);
    String getString(String path);
    String getString(String path, String def);
    double getDouble(String path);
    double getDouble(String path, double def);
    long getLong(String path, long def);
    int getInt(String path, int def);
    List<String> getStringList(String path);
}
