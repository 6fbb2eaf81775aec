// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.CraftServer): the running single-world server.
package org.bukkit.craftbukkit.v1_20_R1;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_20_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_20_R1.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_20_R1.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scoreboard.Team;

public final class CraftServer implements Server {
    private final String serverName = "CraftBukkit";
    private final String serverVersion = "git-StandIn-1 (MC: 1.20.1)";
    private final String bukkitVersion = "1.20.1-R0.1-SNAPSHOT";
    private final File runFolder;
    private final Consumer<String> out;
    private final Logger logger;
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final SimplePluginManager pluginManager = new SimplePluginManager(this, commandMap);
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<World> worlds = new ArrayList<>();
    private final Thread primaryThread = Thread.currentThread();
    private int entityCount = 0;

    public CraftServer(final File runFolder, final Consumer<String> out) {
        this.runFolder = runFolder;
        this.out = out;
        this.logger = Logger.getAnonymousLogger();
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new Handler() {
            @Override public void publish(final LogRecord record) {
                print("[" + record.getLevel().getName() + "] " + new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    final StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    for (final String line : trace.toString().split("\\R")) print(line);
                }
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
        // This is the stub's only world, made here. CraftBukkit loads its worlds from the world
        // folders at startup.
        worlds.add(new CraftWorld(this, "world"));
    }

    /** Writes one output line; colour codes are shown with '&'. */
    public void print(final String line) { out.accept(line.replace(ChatColor.COLOR_CHAR, '&')); }

    public int nextEntityId() { return ++entityCount; }
    public SimpleCommandMap getCommandMap() { return commandMap; }
    public CraftScheduler getCraftScheduler() { return scheduler; }
    public ItemFactory getItemFactory() { return CraftItemFactory.instance(); }

    /** Loads and enables the plug-in described by the class path's plugin.yml, as a server does with its plugins folder. */
    public void loadPlugins() {
        final URL url = Thread.currentThread().getContextClassLoader().getResource("plugin.yml");
        if (url == null) {
            logger.severe("Could not load plugin.yml: it is not on the class path");
            return;
        }
        try (InputStream in = url.openStream()) {
            final PluginDescriptionFile description = new PluginDescriptionFile(in);
            logger.info("Loading " + description.getFullName());
            final Plugin plugin = pluginManager.loadPlugin(description, new File(new File(runFolder, "plugins"), description.getName()));
            try {
                plugin.onLoad();
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, ex.getMessage() + " initializing " + description.getFullName() + " (Is it up to date?)", ex);
            }
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Could not load plugin.yml from " + url, ex);
        }
    }

    public void enablePlugins() {
        for (final Plugin plugin : pluginManager.getPlugins()) pluginManager.enablePlugin(plugin);
    }

    public void shutdown() {
        for (final CraftPlayer player : new ArrayList<>(players.values())) player.closeInventory();
        pluginManager.disablePlugins();
        scheduler.cancelAllTasks();
    }

    public CraftPlayer addPlayer(final String name, final boolean op) {
        final CraftPlayer player = new CraftPlayer(this, (CraftWorld) worlds.get(0), name, op, true);
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public void removePlayer(final CraftPlayer player) { players.remove(player.getName().toLowerCase(Locale.ROOT)); }

    @Override public String getName() { return serverName; }
    @Override public String getVersion() { return serverVersion; }
    @Override public String getBukkitVersion() { return bukkitVersion; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(new ArrayList<>(players.values())); }
    @Override public Player getPlayer(final String name) {
        final Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // Gives the first prefix match in join order. Bukkit instead picks the online name that
        // starts with the text and is closest to it in length.
        for (final CraftPlayer p : players.values()) if (p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT))) return p;
        return null;
    }
    @Override public Player getPlayerExact(final String name) { return players.get(name.toLowerCase(Locale.ROOT)); }
    @Override public Player getPlayer(final UUID id) {
        for (final CraftPlayer p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }
    @Override public OfflinePlayer getOfflinePlayer(final UUID id) {
        final Player p = getPlayer(id);
        return p != null ? p : new CraftOfflinePlayer(this, id, null);
    }
    @Override public OfflinePlayer getOfflinePlayer(final String name) {
        final Player p = getPlayerExact(name);
        return p != null ? p : new CraftOfflinePlayer(this, CraftPlayer.uuidOf(name), name);
    }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds); }
    @Override public World getWorld(final String name) {
        for (final World w : worlds) if (w.getName().equalsIgnoreCase(name)) return w;
        return null;
    }
    @Override public World getWorld(final UUID uid) {
        for (final World w : worlds) if (w.getUID().equals(uid)) return w;
        return null;
    }
    @Override public SimplePluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
    @Override public CraftScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public PluginCommand getPluginCommand(final String name) {
        final Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override public boolean dispatchCommand(final CommandSender sender, String commandLine) {
        if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
        try {
            if (commandMap.dispatch(sender, commandLine)) return true;
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause() != null ? ex.getCause() : ex);
            return false;
        }
        // Reached when no registered command handled the line. CraftBukkit keeps the vanilla
        // commands in its command map rather than in a fallback like this.
        if (vanillaCommand(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** The few vanilla commands a plug-in may dispatch as the console. */
    private boolean vanillaCommand(final CommandSender sender, final String commandLine) {
        // Only give, say, tell, msg, w and team are known here, in reduced forms. Operator status
        // stands in for the vanilla permission levels, and any other label returns false so the
        // caller reports an unknown command.
        final String[] args = commandLine.trim().split(" +");
        final String label = args[0].toLowerCase(Locale.ROOT).replace("minecraft:", "");
        final boolean allowed = sender.isOp();
        switch (label) {
            case "give": {
                if (!allowed || args.length < 3) break;
                final Player target = getPlayerExact(args[1]);
                final Material material = Material.getMaterial(args[2].replace("minecraft:", ""));
                if (target == null || material == null) {
                    sender.sendMessage(target == null ? "No player was found" : "Unknown item '" + args[2] + "'");
                    return true;
                }
                final int amount = args.length > 3 ? Integer.parseInt(args[3]) : 1;
                for (int left = amount; left > 0; left -= material.getMaxStackSize()) {
                    // Stacks that do not fit in the inventory are lost here, since the result of
                    // addItem is unused. Vanilla /give drops the rest at the player.
                    target.getInventory().addItem(new ItemStack(material, Math.min(left, material.getMaxStackSize())));
                }
                sender.sendMessage("Gave " + amount + " [" + material.name() + "] to " + target.getName());
                return true;
            }
            case "say": {
                if (!allowed) break;
                broadcastMessage("[" + (sender instanceof Player ? sender.getName() : "Server") + "] " + commandLine.trim().substring(args[0].length()).trim());
                return true;
            }
            case "tell": case "msg": case "w": {
                if (args.length < 3) break;
                final Player target = getPlayerExact(args[1]);
                if (target == null) {
                    sender.sendMessage("No player was found");
                    return true;
                }
                final String text = commandLine.trim().substring(commandLine.trim().indexOf(args[2], args[0].length() + args[1].length() + 1));
                target.sendMessage(sender.getName() + " whispers to you: " + text);
                sender.sendMessage("You whisper to " + target.getName() + ": " + text);
                return true;
            }
            case "team": {
                if (!allowed || args.length < 3) break;
                final org.bukkit.scoreboard.Scoreboard board = scoreboardManager.getMainScoreboard();
                Team team = board.getTeam(args[2]);
                if (args[1].equals("add") && team == null) board.registerNewTeam(args[2]);
                else if (args[1].equals("remove") && team != null) team.unregister();
                else if (args[1].equals("join") && team != null) for (int i = 3; i < args.length; i++) team.addEntry(args[i]);
                else if (args[1].equals("leave")) for (int i = 2; i < args.length; i++) {
                    team = board.getEntryTeam(args[i]);
                    if (team != null) team.removeEntry(args[i]);
                }
                return true;
            }
            default:
                return false;
        }
        return false;
    }

    @Override public int broadcastMessage(final String message) {
        int count = 0;
        // Every online player and the console get the message here. Bukkit sends it only to
        // holders of the bukkit.broadcast.user permission.
        for (final Player p : getOnlinePlayers()) {
            p.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count;
    }

    @Override public Inventory createInventory(final InventoryHolder owner, final int size) { return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle()); }
    @Override public Inventory createInventory(final InventoryHolder owner, final int size, final String title) {
        if (size > 54 || size < 9 || size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }
    @Override public Inventory createInventory(final InventoryHolder owner, final InventoryType type) { return createInventory(owner, type, type.getDefaultTitle()); }
    @Override public Inventory createInventory(final InventoryHolder owner, final InventoryType type, final String title) {
        if (!type.isCreatable()) throw new IllegalArgumentException("Cannot open an inventory of type " + type);
        return new CraftInventory(owner, type, type.getDefaultSize(), title);
    }
    @Override public org.bukkit.block.data.BlockData createBlockData(final Material material) { return new org.bukkit.craftbukkit.v1_20_R1.block.data.CraftBlockData(material); }
    @Override public Logger getLogger() { return logger; }
    @Override public boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }

    public static CraftServer get() { return (CraftServer) Bukkit.getServer(); }

    @Override public String toString() { return "CraftServer{serverName=" + serverName + ",serverVersion=" + serverVersion + ",minecraftVersion=1.20.1}"; }
}
