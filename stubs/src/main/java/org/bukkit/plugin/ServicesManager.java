// Stand-in for the Paper API: org.bukkit.plugin.ServicesManager, one provider per service here.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin);
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
