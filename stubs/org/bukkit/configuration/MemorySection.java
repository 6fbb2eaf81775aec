// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection): a section of nested keys, with defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final Configuration root;
    private final ConfigurationSection parent;
    private final String path;
    private final String fullPath;

    protected MemorySection() {
        if (!(this instanceof Configuration)) throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
        this.path = "";
        this.fullPath = "";
        this.parent = null;
        this.root = (Configuration) this;
    }

    /**
     * A null parent throws a NullPointerException here, whereas Bukkit rejects it with an
     * IllegalArgumentException.
     */
    protected MemorySection(final ConfigurationSection parent, final String path) {
        this.path = path;
        this.parent = parent;
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    private char sep() { return root.options().pathSeparator(); }

    @Override public Set<String> getKeys(final boolean deep) {
        final Set<String> result = new LinkedHashSet<>();
        if (root != null && root.options().copyDefaults()) {
            final ConfigurationSection defaults = getDefaultSection();
            if (defaults != null) result.addAll(defaults.getKeys(deep));
        }
        mapChildrenKeys(result, this, deep);
        return result;
    }

    @Override public Map<String, Object> getValues(final boolean deep) {
        final Map<String, Object> result = new LinkedHashMap<>();
        if (root != null && root.options().copyDefaults()) {
            final ConfigurationSection defaults = getDefaultSection();
            if (defaults != null) result.putAll(defaults.getValues(deep));
        }
        mapChildrenValues(result, this, deep);
        return result;
    }

    @Override public boolean contains(final String path) { return contains(path, false); }
    @Override public boolean contains(final String path, final boolean ignoreDefault) { return (ignoreDefault ? get(path, null) : get(path)) != null; }
    @Override public boolean isSet(final String path) {
        if (root == null) return false;
        if (root.options().copyDefaults()) return contains(path);
        return get(path, null) != null;
    }
    @Override public String getCurrentPath() { return fullPath; }
    @Override public String getName() { return path; }
    @Override public Configuration getRoot() { return root; }
    @Override public ConfigurationSection getParent() { return parent; }

    @Override public void addDefault(final String path, final Object value) {
        if (root == this) throw new UnsupportedOperationException("Unsupported addDefault(String, Object) implementation");
        root.addDefault(createPath(this, path), value);
    }

    @Override public ConfigurationSection getDefaultSection() {
        final Configuration defaults = root == null ? null : root.getDefaults();
        if (defaults != null && defaults.isConfigurationSection(getCurrentPath())) return defaults.getConfigurationSection(getCurrentPath());
        return null;
    }

    @Override public Object get(final String path) { return get(path, getDefault(path)); }

    /**
     * A null path throws a NullPointerException here, whereas Bukkit rejects it with an
     * IllegalArgumentException.
     */
    @Override public Object get(final String path, final Object def) {
        if (path.isEmpty()) return this;
        final char separator = sep();
        int i1 = -1, i2;
        ConfigurationSection section = this;
        while ((i1 = path.indexOf(separator, i2 = i1 + 1)) != -1) {
            final String current = path.substring(i2, i1);
            if (!section.contains(current, true)) return def;
            section = section.getConfigurationSection(current);
            if (section == null) return def;
        }
        final String key = path.substring(i2);
        if (section == this) {
            final Object result = map.get(key);
            return result == null ? def : result;
        }
        return section.get(key, def);
    }

    /**
     * An empty path stores the value under the key "" here, whereas Bukkit rejects it with an
     * IllegalArgumentException.
     */
    @Override public void set(final String path, final Object value) {
        final char separator = sep();
        int i1 = -1, i2;
        ConfigurationSection section = this;
        while ((i1 = path.indexOf(separator, i2 = i1 + 1)) != -1) {
            final String node = path.substring(i2, i1);
            final ConfigurationSection subSection = section.getConfigurationSection(node);
            section = subSection == null ? (value == null ? null : section.createSection(node)) : subSection;
            if (section == null) return;
        }
        final String key = path.substring(i2);
        // A Map value becomes a nested section through createSection here, whereas Bukkit's set
        // stores the Map object itself as the value.
        if (section == this) {
            if (value == null) map.remove(key);
            else if (value instanceof Map) createSection(key, (Map<?, ?>) value);
            else map.put(key, value);
        } else {
            section.set(key, value);
        }
    }

    /**
     * An empty path creates a child section named "" here, whereas Bukkit rejects it with an
     * IllegalArgumentException.
     */
    @Override public ConfigurationSection createSection(final String path) {
        final char separator = sep();
        int i1 = -1, i2;
        ConfigurationSection section = this;
        while ((i1 = path.indexOf(separator, i2 = i1 + 1)) != -1) {
            final String node = path.substring(i2, i1);
            final ConfigurationSection subSection = section.getConfigurationSection(node);
            section = subSection == null ? section.createSection(node) : subSection;
        }
        final String key = path.substring(i2);
        if (section == this) {
            final ConfigurationSection result = new MemorySection(this, key);
            map.put(key, result);
            return result;
        }
        return section.createSection(key);
    }

    @Override public ConfigurationSection createSection(final String path, final Map<?, ?> map) {
        final ConfigurationSection section = createSection(path);
        for (final Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof Map) section.createSection(entry.getKey().toString(), (Map<?, ?>) entry.getValue());
            else section.set(entry.getKey().toString(), entry.getValue());
        }
        return section;
    }

    @Override public String getString(final String path) {
        final Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }
    @Override public String getString(final String path, final String def) {
        final Object val = get(path, def);
        return val != null && !(val instanceof ConfigurationSection) ? val.toString() : def;
    }
    @Override public boolean isString(final String path) { return get(path) instanceof String; }

    @Override public int getInt(final String path) {
        final Object def = getDefault(path);
        return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }
    @Override public int getInt(final String path, final int def) {
        final Object val = get(path, def);
        return val instanceof Number ? ((Number) val).intValue() : def;
    }
    @Override public boolean isInt(final String path) { return get(path) instanceof Integer; }

    @Override public boolean getBoolean(final String path) {
        final Object def = getDefault(path);
        return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
    }
    @Override public boolean getBoolean(final String path, final boolean def) {
        final Object val = get(path, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }
    @Override public boolean isBoolean(final String path) { return get(path) instanceof Boolean; }

    @Override public double getDouble(final String path) {
        final Object def = getDefault(path);
        return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
    }
    @Override public double getDouble(final String path, final double def) {
        final Object val = get(path, def);
        return val instanceof Number ? ((Number) val).doubleValue() : def;
    }
    @Override public boolean isDouble(final String path) { return get(path) instanceof Double; }

    @Override public long getLong(final String path) {
        final Object def = getDefault(path);
        return getLong(path, def instanceof Number ? ((Number) def).longValue() : 0);
    }
    @Override public long getLong(final String path, final long def) {
        final Object val = get(path, def);
        return val instanceof Number ? ((Number) val).longValue() : def;
    }
    @Override public boolean isLong(final String path) { return get(path) instanceof Long; }

    @Override public List<?> getList(final String path) {
        final Object def = getDefault(path);
        return getList(path, def instanceof List ? (List<?>) def : null);
    }
    @Override public List<?> getList(final String path, final List<?> def) {
        final Object val = get(path, def);
        return (List<?>) (val instanceof List ? val : def);
    }
    @Override public boolean isList(final String path) { return get(path) instanceof List; }

    @Override public List<String> getStringList(final String path) {
        final List<?> list = getList(path);
        final List<String> result = new ArrayList<>();
        if (list == null) return result;
        for (final Object object : list) {
            // Any Number is kept here, so a BigInteger or BigDecimal item is added as its text.
            // Bukkit keeps only String and the primitive wrappers: Integer, Long, Double, Float,
            // Short, Byte, Boolean and Character.
            if (object instanceof String || object instanceof Number || object instanceof Boolean || object instanceof Character) result.add(String.valueOf(object));
        }
        return result;
    }

    @Override public List<Integer> getIntegerList(final String path) {
        final List<?> list = getList(path);
        final List<Integer> result = new ArrayList<>();
        if (list == null) return result;
        // A Character item is skipped here, whereas Bukkit adds its char code as an Integer.
        for (final Object object : list) {
            if (object instanceof Number) {
                result.add(((Number) object).intValue());
            } else if (object instanceof String) {
                try {
                    result.add(Integer.valueOf((String) object));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override public List<Map<?, ?>> getMapList(final String path) {
        final List<?> list = getList(path);
        final List<Map<?, ?>> result = new ArrayList<>();
        if (list == null) return result;
        for (final Object object : list) if (object instanceof Map) result.add((Map<?, ?>) object);
        return result;
    }

    @Override public ConfigurationSection getConfigurationSection(final String path) {
        Object val = get(path, null);
        if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        val = get(path, getDefault(path));
        return val instanceof ConfigurationSection ? createSection(path) : null;
    }
    @Override public boolean isConfigurationSection(final String path) { return get(path) instanceof ConfigurationSection; }

    protected Object getDefault(final String path) {
        final Configuration defaults = root == null ? null : root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    protected void mapChildrenKeys(final Set<String> output, final ConfigurationSection section, final boolean deep) {
        if (section instanceof MemorySection) {
            final MemorySection sec = (MemorySection) section;
            for (final Map.Entry<String, Object> entry : sec.map.entrySet()) {
                output.add(createPath(section, entry.getKey(), this));
                if (deep && entry.getValue() instanceof ConfigurationSection) mapChildrenKeys(output, (ConfigurationSection) entry.getValue(), true);
            }
        } else {
            for (final String key : section.getKeys(deep)) output.add(createPath(section, key, this));
        }
    }

    protected void mapChildrenValues(final Map<String, Object> output, final ConfigurationSection section, final boolean deep) {
        if (section instanceof MemorySection) {
            final MemorySection sec = (MemorySection) section;
            for (final Map.Entry<String, Object> entry : sec.map.entrySet()) {
                final String childPath = createPath(section, entry.getKey(), this);
                output.remove(childPath);
                output.put(childPath, entry.getValue());
                if (deep && entry.getValue() instanceof ConfigurationSection) mapChildrenValues(output, (ConfigurationSection) entry.getValue(), true);
            }
        } else {
            for (final Map.Entry<String, Object> entry : section.getValues(deep).entrySet()) output.put(createPath(section, entry.getKey(), this), entry.getValue());
        }
    }

    public static String createPath(final ConfigurationSection section, final String key) { return createPath(section, key, section == null ? null : section.getRoot()); }

    public static String createPath(final ConfigurationSection section, final String key, final ConfigurationSection relativeTo) {
        final Configuration root = section.getRoot();
        final char separator = root.options().pathSeparator();
        final StringBuilder builder = new StringBuilder();
        for (ConfigurationSection parent = section; parent != null && parent != relativeTo; parent = parent.getParent()) {
            if (builder.length() > 0) builder.insert(0, separator);
            builder.insert(0, parent.getName());
        }
        if (key != null && !key.isEmpty()) {
            if (builder.length() > 0) builder.append(separator);
            builder.append(key);
        }
        return builder.toString();
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', root='" + (root == null ? null : root.getClass().getSimpleName()) + "']";
    }
}
