// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPluginLoader): creates, enables and disables class-path plug-ins.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.InvalidPluginException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    static final ThreadLocal<Object[]> PENDING = new ThreadLocal<>();

    private JavaPluginLoader() { }

    public static Plugin loadPlugin(final Server server, final PluginDescriptionFile description, final File dataFolder) throws InvalidPluginException {
        if (dataFolder.exists() && !dataFolder.isDirectory()) throw new InvalidPluginException("Projected datafolder: '" + dataFolder + "' exists and is not a directory", null);
        final File file = new File(dataFolder.getParentFile(), description.getName() + ".jar");
        PENDING.set(new Object[] {server, description, dataFolder, file});
        try {
            // The main class comes from the context class loader or this class's loader, unlike
            // Bukkit, which loads it from the plug-in's jar in a class loader of its own.
            final Class<?> jarClass = Class.forName(description.getMain(), true, Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : JavaPluginLoader.class.getClassLoader());
            final Class<? extends JavaPlugin> pluginClass = jarClass.asSubclass(JavaPlugin.class);
            final JavaPlugin plugin = pluginClass.getDeclaredConstructor().newInstance();
            if (plugin.getDescription() == null) plugin.init(server, description, dataFolder, file);
            return plugin;
        } catch (ClassNotFoundException ex) {
            throw new InvalidPluginException("Cannot find main class `" + description.getMain() + "'", ex);
        } catch (ClassCastException ex) {
            throw new InvalidPluginException("main class `" + description.getMain() + "' does not extend JavaPlugin", ex);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ex) {
            throw new InvalidPluginException("Abnormal plugin type", ex instanceof java.lang.reflect.InvocationTargetException ? ex.getCause() : ex);
        } finally {
            PENDING.remove();
        }
    }

    /**
     * Fires no enable event and logs even for a plug-in that is already enabled, unlike Bukkit,
     * which skips enabled plug-ins and calls a PluginEnableEvent.
     */
    public static void enablePlugin(final Plugin plugin) {
        final JavaPlugin jPlugin = (JavaPlugin) plugin;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            jPlugin.setEnabled(true);
        } catch (Throwable ex) {
            plugin.getServer().getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
    }

    public static void disablePlugin(final Plugin plugin) {
        final JavaPlugin jPlugin = (JavaPlugin) plugin;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            jPlugin.setEnabled(false);
        } catch (Throwable ex) {
            plugin.getServer().getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
        }
    }

    static <T extends JavaPlugin> T find(final Class<T> clazz) {
        if (Bukkit.getServer() == null) return null;
        for (final Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) return clazz.cast(plugin);
        }
        return null;
    }
}
