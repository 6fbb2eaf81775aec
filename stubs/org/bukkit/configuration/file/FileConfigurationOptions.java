// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions), written for this project's calls.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {
    protected FileConfigurationOptions(final FileConfiguration configuration) { super(configuration); }

    @Override public FileConfiguration configuration() { return (FileConfiguration) super.configuration(); }
    @Override public FileConfigurationOptions copyDefaults(final boolean value) { super.copyDefaults(value); return this; }
    @Override public FileConfigurationOptions pathSeparator(final char value) { super.pathSeparator(value); return this; }
}
