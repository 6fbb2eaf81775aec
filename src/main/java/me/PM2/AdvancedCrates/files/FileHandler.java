package me.PM2.AdvancedCrates.files;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A file in a folder of the plug-in data folder.
 */
public class FileHandler {
    private final MonthlyCrate plugin;
    private final String fileName;
    private final String folder;
    private final boolean createFolder;
    private final boolean copyResource;
    private final boolean load;
    private FileConfiguration config;

    /**
     * @param createFolder {@link #create()} makes the folder when it is missing
     * @param copyResource {@link #create()} starts a missing file as a copy of the jar's resource of the same path (if any), else empty
     * @param load {@link #create()} loads the file for {@link #getConfig()}
     */
    public FileHandler(final MonthlyCrate plugin, final String fileName, final String folder, final boolean createFolder, final boolean copyResource, final boolean load) {
        this.plugin = plugin;
        this.fileName = fileName;
        this.folder = folder;
        this.createFolder = createFolder;
        this.copyResource = copyResource;
        this.load = load;
    }

    public void create() {
        final File directory = new File(this.plugin.getDataFolder(), this.folder);
        final File file = new File(directory, this.fileName);
        // Resource paths inside the jar use '/', and an empty folder means the data folder itself.
        final String path = this.folder.isEmpty() ? this.fileName : this.folder + "/" + this.fileName;
        try {
            if (this.createFolder) {
                // Without createFolder, a missing folder makes createNewFile throw, and that is
                // only logged.
                directory.mkdirs();
            }
            if (!file.exists()) {
                // The resource is copied only when the jar has it, and never over an existing
                // file.
                if (this.copyResource && this.plugin.getResource(path) != null) {
                    this.plugin.saveResource(path, false);
                } else {
                    file.createNewFile();
                }
            }
        } catch (IOException e) {
            this.plugin.getLogger().log(Level.WARNING, "Could not create " + path, e);
        }
        // This load runs even when creation failed, and a missing file then yields an empty
        // configuration.
        if (this.load) {
            this.config = YamlConfiguration.loadConfiguration(file);
        }
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * This is null until create() has run with load set.
     */
    public FileConfiguration getConfig() {
        return this.config;
    }
}
