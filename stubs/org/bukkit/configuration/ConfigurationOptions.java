// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationOptions), written for this project's calls.
package org.bukkit.configuration;

public class ConfigurationOptions {
    private char pathSeparator = '.';
    private boolean copyDefaults = false;
    private final Configuration configuration;

    protected ConfigurationOptions(final Configuration configuration) { this.configuration = configuration; }

    public Configuration configuration() { return configuration; }
    public char pathSeparator() { return pathSeparator; }
    public ConfigurationOptions pathSeparator(final char value) { this.pathSeparator = value; return this; }
    public boolean copyDefaults() { return copyDefaults; }
    public ConfigurationOptions copyDefaults(final boolean value) { this.copyDefaults = value; return this; }
}
