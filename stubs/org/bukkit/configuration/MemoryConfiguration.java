// Stand-in for the Bukkit API (org.bukkit.configuration.MemoryConfiguration), written for this project's calls.
package org.bukkit.configuration;

import java.util.Map;

/**
 * A null argument to setDefaults is stored here, whereas Bukkit rejects null defaults with an
 * IllegalArgumentException.
 */
public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected ConfigurationOptions options;

    public MemoryConfiguration() { }
    public MemoryConfiguration(final Configuration defaults) { this.defaults = defaults; }

    @Override public void addDefault(final String path, final Object value) {
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }
    @Override public void addDefaults(final Map<String, Object> defaults) { defaults.forEach(this::addDefault); }
    @Override public void addDefaults(final Configuration defaults) { defaults.getValues(true).forEach((k, v) -> { if (!(v instanceof ConfigurationSection)) addDefault(k, v); }); }
    @Override public void setDefaults(final Configuration defaults) { this.defaults = defaults; }
    @Override public Configuration getDefaults() { return defaults; }
    @Override public ConfigurationSection getParent() { return null; }
    @Override public ConfigurationOptions options() {
        if (options == null) options = new ConfigurationOptions(this);
        return options;
    }
}
