// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager), written for this project's calls.
package org.bukkit.plugin;

import java.util.Set;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public interface PluginManager {
    Plugin getPlugin(String name);
    Plugin[] getPlugins();
    boolean isPluginEnabled(String name);
    boolean isPluginEnabled(Plugin plugin);
    void disablePlugins();
    void clearPlugins();
    void callEvent(Event event) throws IllegalStateException;
    void registerEvents(Listener listener, Plugin plugin);
    void enablePlugin(Plugin plugin);
    void disablePlugin(Plugin plugin);
    Permission getPermission(String name);
    void addPermission(Permission perm);
    void removePermission(String name);
    Set<Permission> getPermissions();
}
