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

    private static SimplePluginManager manager() {
        return Bukkit.getServer() != null && Bukkit.getPluginManager() instanceof SimplePluginManager ? (SimplePluginManager) Bukkit.getPluginManager() : null;
    }

    /**
     * Does nothing without a server or a SimplePluginManager, unlike Bukkit, where the list
     * removes the handlers itself.
     */
    public void unregister(final Plugin plugin) {
        if (manager() != null) manager().unregister(null, plugin, this);
    }

    public void unregister(final Listener listener) {
        if (manager() != null) manager().unregister(listener, null, this);
    }

    public static void unregisterAll(final Listener listener) {
        if (manager() != null) manager().unregister(listener, null, null);
    }
}
