// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): the per-event handler list; the plug-in manager keeps the registrations.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;

public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<>();

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    public static ArrayList<HandlerList> getHandlerLists() {
        synchronized (allLists) {
            return new ArrayList<>(allLists);
        }
    }

    private static SimplePluginManager manager() {
        return Bukkit.getServer() != null && Bukkit.getPluginManager() instanceof SimplePluginManager ? (SimplePluginManager) Bukkit.getPluginManager() : null;
    }

    public static void unregisterAll() {
        if (manager() != null) manager().unregister(null, null, null);
    }

    public static void unregisterAll(final Plugin plugin) {
        if (manager() != null) manager().unregister(null, plugin, null);
    }

    public static void unregisterAll(final Listener listener) {
        if (manager() != null) manager().unregister(listener, null, null);
    }

    public void unregister(final Plugin plugin) {
        if (manager() != null) manager().unregister(null, plugin, this);
    }

    public void unregister(final Listener listener) {
        if (manager() != null) manager().unregister(listener, null, this);
    }
}
