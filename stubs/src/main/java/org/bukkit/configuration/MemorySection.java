// Stand-in for the Paper API: org.bukkit.configuration.MemorySection, a section kept as nested maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

    /** Path parts map to values; a nested section is a nested map. */
    protected final Map<String, Object> map;

    protected MemorySection(Map<String, Object> map) { this.map = map; }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof Map) {
                for (String k : section(e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
            }
        }
        return keys;
    }

    @Override
    public Object get(String path) {
        Object value = map;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> m)) return null;
            value = m.get(part);
        }
        return value;
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    /** Missing sections along the path are created; a null value removes the entry. */
    @Override
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        // An empty path sets key "" here; Bukkit rejects an empty path.
        String[] parts = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < parts.length - 1; i++) {
            // This also runs for a null value, so removing a missing path leaves empty sections
            // behind; Bukkit returns first without creating them.
            if (!(m.get(parts[i]) instanceof Map)) m.put(parts[i], new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) m.get(parts[i]);
        }
        if (value == null) m.remove(parts[parts.length - 1]);
        else m.put(parts[parts.length - 1], value);
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? section(value) : null;
    }

    @SuppressWarnings("unchecked")
    private static MemorySection section(Object map) { return new MemorySection((Map<String, Object>) map); }

    @Override
    public String getString(String path) { return getString(path, null); }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof Map ? def : value.toString();
    }

    @Override
    public double getDouble(String path) { return getDouble(path, 0); }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    @Override
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    @Override
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    /** An absent path, or one that holds no list, gives an empty list. */
    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Any non-null element is added by its toString here; Bukkit keeps only strings and
            // primitive wrappers, skipping nested maps.
            for (Object v : values) if (v != null) list.add(v.toString());
        }
        return list;
    }
}
