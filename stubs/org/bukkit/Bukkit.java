// Stand-in for the Bukkit API (org.bukkit.Bukkit): the static face of the running server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * setServer here overwrites any server already installed, while Bukkit itself throws
 * UnsupportedOperationException when a server has already been set.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() { }

    public static Server getServer() { return server; }
    /** Installs the running server; a later server replaces an earlier one (the stand-in starts more than once per JVM). */
    public static void setServer(final Server server) { Bukkit.server = server; }

    public static String getName() { return server.getName(); }
    public static String getVersion() { return server.getVersion(); }
    public static String getBukkitVersion() { return server.getBukkitVersion(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(final String name) { return server.getPlayer(name); }
    public static Player getPlayerExact(final String name) { return server.getPlayerExact(name); }
    public static Player getPlayer(final UUID id) { return server.getPlayer(id); }
    public static OfflinePlayer getOfflinePlayer(final UUID id) { return server.getOfflinePlayer(id); }
    public static OfflinePlayer getOfflinePlayer(final String name) { return server.getOfflinePlayer(name); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static World getWorld(final String name) { return server.getWorld(name); }
    public static World getWorld(final UUID uid) { return server.getWorld(uid); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
    public static PluginCommand getPluginCommand(final String name) { return server.getPluginCommand(name); }
    public static boolean dispatchCommand(final CommandSender sender, final String commandLine) { return server.dispatchCommand(sender, commandLine); }
    public static int broadcastMessage(final String message) { return server.broadcastMessage(message); }
    public static Inventory createInventory(final InventoryHolder owner, final int size) { return server.createInventory(owner, size); }
    public static Inventory createInventory(final InventoryHolder owner, final int size, final String title) { return server.createInventory(owner, size, title); }
    public static Inventory createInventory(final InventoryHolder owner, final InventoryType type) { return server.createInventory(owner, type); }
    public static Inventory createInventory(final InventoryHolder owner, final InventoryType type, final String title) { return server.createInventory(owner, type, title); }
    public static org.bukkit.block.data.BlockData createBlockData(final Material material) { return server.createBlockData(material); }
    public static Logger getLogger() { return server.getLogger(); }
    public static boolean isPrimaryThread() { return server.isPrimaryThread(); }
}
