package me.PM2.AdvancedCrates.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the plug-in, loaded on creation and written back by {@link #save()}.
 */
public class SimpleConfig extends YamlConfiguration {
    private final File file;

    /**
     * @param path the file, relative to the plug-in data folder; missing folders and the file are created
     * @param copyResource when the file is missing, start it as a copy of the jar's resource of the same path (if any)
     * @param useDefaults take the values of the jar's resource of the same path (if any) as defaults for absent keys
     */
    public SimpleConfig(final String path, final boolean copyResource, final boolean useDefaults) {
        final MonthlyCrate plugin = MonthlyCrate.getInstance();
        this.file = new File(plugin.getDataFolder(), path);
        try {
            if (!this.file.exists()) {
                // Parent folders are made first, so a nested path such as "crates/x.yml" can be
                // copied or created.
                this.file.getParentFile().mkdirs();
                // The jar's copy is used only when asked for and present; otherwise an empty file
                // is created so load() has something to read.
                if (copyResource && plugin.getResource(path) != null) {
                    plugin.saveResource(path, false);
                } else {
                    this.file.createNewFile();
                }
            }
            this.load(this.file);
            // Defaults fill only keys absent from the file; the jar's resource is never written
            // into it.
            final InputStream resource = useDefaults ? plugin.getResource(path) : null;
            if (resource != null) {
                this.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8)));
            }
        } catch (IOException | InvalidConfigurationException e) {
            // A failed load is only logged. The object still exists, empty or partly loaded, and
            // save() writes to the same file.
            plugin.getLogger().log(Level.WARNING, "Could not load " + path, e);
        }
    }

    public void save() {
        try {
            // A failed save is only logged; callers are not told.
            this.save(this.file);
        } catch (IOException e) {
            MonthlyCrate.getInstance().getLogger().log(Level.WARNING, "Could not save " + this.file.getName(), e);
        }
    }
}
