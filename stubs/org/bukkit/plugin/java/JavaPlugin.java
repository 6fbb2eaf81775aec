// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plug-in whose classes and resources are on the class path.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private boolean isEnabled = false;
    private Server server;
    private File file;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration newConfig;
    private File configFile;

    /**
     * Construction without pending values from the loader leaves every field null and the plug-in
     * unusable, unlike Bukkit, whose constructor throws an IllegalStateException when the class
     * was not loaded by its plug-in class loader.
     */
    public JavaPlugin() {
        final Object[] pending = JavaPluginLoader.PENDING.get();
        if (pending != null) init((Server) pending[0], (PluginDescriptionFile) pending[1], (File) pending[2], (File) pending[3]);
    }

    final void init(final Server server, final PluginDescriptionFile description, final File dataFolder, final File file) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.configFile = new File(dataFolder, "config.yml");
    }

    @Override public final File getDataFolder() { return dataFolder; }
    protected File getFile() { return file; }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final Server getServer() { return server; }
    @Override public final boolean isEnabled() { return isEnabled; }
    @Override public final String getName() { return description.getName(); }
    /**
     * Returns the server's logger, unlike Bukkit, which gives each plug-in its own logger that
     * prefixes records with the plug-in name.
     */
    @Override public Logger getLogger() { return server.getLogger(); }
    protected final ClassLoader getClassLoader() { return getClass().getClassLoader(); }

    protected final void setEnabled(final boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (isEnabled) onEnable();
            else onDisable();
        }
    }

    @Override public FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    @Override public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        final InputStream defConfigStream = getResource("config.yml");
        if (defConfigStream != null) newConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, StandardCharsets.UTF_8)));
    }

    @Override public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    @Override public void saveDefaultConfig() {
        if (!configFile.exists()) saveResource("config.yml", false);
    }

    @Override public void saveResource(String resourcePath, final boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        final InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
        final File outFile = new File(dataFolder, resourcePath);
        outFile.getParentFile().mkdirs();
        try (InputStream input = in) {
            if (!outFile.exists() || replace) {
                try (OutputStream out = Files.newOutputStream(outFile.toPath())) {
                    input.transferTo(out);
                }
            } else {
                getLogger().log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    @Override public InputStream getResource(final String filename) {
        if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
        try {
            final URL url = getClassLoader().getResource(filename);
            if (url == null) return null;
            final URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    public PluginCommand getCommand(final String name) {
        final String alias = name.toLowerCase(java.util.Locale.ENGLISH);
        PluginCommand command = getServer().getPluginCommand(alias);
        if (command == null || command.getPlugin() != this) command = getServer().getPluginCommand(description.getName().toLowerCase(java.util.Locale.ENGLISH) + ":" + alias);
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) { return false; }
    @Override public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias, final String[] args) { return null; }
    @Override public void onLoad() { }
    @Override public void onDisable() { }
    @Override public void onEnable() { }

    public static <T extends JavaPlugin> T getPlugin(final Class<T> clazz) {
        final T plugin = JavaPluginLoader.find(clazz);
        if (plugin == null) throw new IllegalStateException("Cannot get plugin for " + clazz + " from a class that is not loaded as a plugin");
        return plugin;
    }

    /**
     * Ignores clazz and returns the first registered JavaPlugin, unlike Bukkit, which returns the
     * plug-in whose class loader loaded clazz.
     */
    public static JavaPlugin getProvidingPlugin(final Class<?> clazz) {
        final JavaPlugin plugin = JavaPluginLoader.find(JavaPlugin.class);
        if (plugin == null) throw new IllegalArgumentException(clazz + " is not provided by a plugin");
        return plugin;
    }

    @Override public String toString() { return description.getFullName(); }
}
