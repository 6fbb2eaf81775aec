// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer): a console-driven player; what it receives is printed or recorded.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private final boolean online;
    private boolean op, sneaking, flying;
    private final CraftInventoryPlayer inventory;
    private final CraftInventory enderChest;
    private final CraftInventoryView defaultView;
    private InventoryView openView;
    private InventoryView closingView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Scoreboard scoreboard;
    private Block targetBlock;
    private String displayName;
    private int level;
    private final Set<UUID> hidden = new HashSet<>();
    private final EntityPlayer handle;

    public CraftPlayer(final CraftServer server, final CraftWorld world, final String name, final boolean op, final boolean online) {
        super(server, world.getSpawnLocation(), EntityType.PLAYER);
        this.name = name;
        this.op = op;
        this.online = online;
        if (online) this.uuid = uuidOf(name);
        this.inventory = new CraftInventoryPlayer(this);
        this.enderChest = new CraftInventory(this, InventoryType.ENDER_CHEST, 27, InventoryType.ENDER_CHEST.getDefaultTitle());
        this.defaultView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING, 5, "Crafting"), "Crafting");
        this.openView = defaultView;
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
        this.handle = new EntityPlayer(this);
    }

    /** The offline-mode id of a player name. */
    public static UUID uuidOf(final String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    public EntityPlayer getHandle() { return handle; }

    /** Records something sent to this player (a particle, a block change, ...), for the console's {@code packets} line. */
    public void record(final String what) { handle.c.sent.add(what); }

    /** What was sent to this player since the last call. */
    public List<Object> takeSent() {
        final List<Object> list = new ArrayList<>(handle.c.sent);
        handle.c.sent.clear();
        return list;
    }

    public void setTargetBlock(final Block block) { this.targetBlock = block; }

    private void print(final String line) {
        if (online) server.print("[" + name + "] " + line);
    }

    private static String at(final Location l) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", l.getX(), l.getY(), l.getZ()); }

    /**
     * In this stub, an offline player with a custom name reports that name; CraftBukkit always
     * returns the profile name.
     */
    @Override public String getName() { return online || getCustomName() == null ? name : getCustomName(); }
    @Override public boolean isOnline() { return online && server.getPlayerExact(name) == this; }
    @Override public Player getPlayer() { return isOnline() ? this : null; }
    /**
     * This stub fixes the value at true, whatever the player's saved data.
     */
    @Override public boolean hasPlayedBefore() { return true; }
    @Override public boolean isOp() { return op; }
    @Override public void setOp(final boolean value) { this.op = value; }
    @Override public boolean hasPermission(final String name) { return server.getPluginManager().hasDefaultPermission(name, op); }
    @Override public boolean isPermissionSet(final String name) { return server.getPluginManager().getPermission(name) != null; }
    @Override public void sendMessage(final String message) {
        if (message == null) return;
        for (final String line : message.split("\n", -1)) print(line);
    }
    @Override public String getDisplayName() { return displayName == null ? name : displayName; }
    @Override public void setDisplayName(final String name) { this.displayName = name; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public void setSneaking(final boolean sneak) { this.sneaking = sneak; }
    @Override public double getEyeHeight() { return sneaking ? 1.27 : 1.62; }
    /** Says a line in chat as the player: a command when it starts with '/', else an AsyncPlayerChatEvent whose recipients get "<name> text". */
    @Override public void chat(final String message) {
        // This stub fires no PlayerCommandPreprocessEvent before dispatch, unlike CraftBukkit.
        if (message.startsWith("/")) {
            server.getLogger().info(name + " issued server command: " + message);
            performCommand(message.substring(1));
            return;
        }
        final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, message, new LinkedHashSet<>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        final String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
        for (final Player p : event.getRecipients()) p.sendMessage(line);
    }
    @Override public boolean performCommand(final String command) { return server.dispatchCommand(this, command); }

    @Override public void playSound(final Location location, final Sound sound, final float volume, final float pitch) {
        if (location == null || sound == null) return;
        if (online) server.print("[sound " + name + "] " + sound.name() + " " + volume + " " + pitch);
    }
    @Override public void playSound(final Location location, final String sound, final float volume, final float pitch) {
        if (location == null || sound == null) return;
        if (online) server.print("[sound " + name + "] " + sound + " " + volume + " " + pitch);
    }
    /**
     * This stub does nothing here; CraftBukkit tells the client to stop the sound.
     */
    @Override public void stopSound(final Sound sound) { }
    @Override public void sendBlockChange(final Location location, final BlockData block) {
        record("block " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " " + block.getMaterial());
    }
    @Override @Deprecated public void sendBlockChange(final Location location, final Material material, final byte data) {
        record("block " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " " + material);
    }
    @Override @Deprecated public void sendTitle(final String title, final String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }
    @Override public void sendTitle(final String title, final String subtitle, final int fadeIn, final int stay, final int fadeOut) {
        print("title " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }
    /**
     * This stub does nothing here, while CraftBukkit clears the shown title.
     */
    @Override public void resetTitle() { }

    @Override public void spawnParticle(final Particle particle, final Location location, final int count) { spawnParticle(particle, location, count, 0, 0, 0, 1, null); }
    @Override public void spawnParticle(final Particle particle, final double x, final double y, final double z, final int count) {
        spawnParticle(particle, new Location(getWorld(), x, y, z), count, 0, 0, 0, 1, null);
    }
    @Override public <T> void spawnParticle(final Particle particle, final Location location, final int count, final T data) { spawnParticle(particle, location, count, 0, 0, 0, 1, data); }
    @Override public void spawnParticle(final Particle particle, final Location location, final int count, final double offsetX, final double offsetY, final double offsetZ) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 1, null);
    }
    @Override public void spawnParticle(final Particle particle, final Location location, final int count, final double offsetX, final double offsetY, final double offsetZ, final double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }
    @Override public <T> void spawnParticle(final Particle particle, final Location location, final int count, final double offsetX, final double offsetY, final double offsetZ, final T data) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, 1, data);
    }
    @Override public <T> void spawnParticle(final Particle particle, final Location location, final int count, final double offsetX, final double offsetY, final double offsetZ, final double extra, final T data) {
        if (data != null && !particle.getDataType().isInstance(data)) throw new IllegalArgumentException("data should be " + particle.getDataType() + " got " + data.getClass());
        if (data == null && particle.getDataType() != Void.class) throw new IllegalArgumentException("missing required data " + particle.getDataType());
        record("particle " + particle + " " + at(location) + " count=" + count + String.format(Locale.ROOT, " offset=%.2f,%.2f,%.2f extra=%.2f", offsetX, offsetY, offsetZ, extra) + (data == null ? "" : " data=" + data));
    }

    @Override public Scoreboard getScoreboard() { return scoreboard; }
    @Override public void setScoreboard(final Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    @Override public void updateInventory() { }
    /**
     * This stub fires no PlayerKickEvent before the player is removed, unlike CraftBukkit.
     */
    @Override public void kickPlayer(final String message) {
        print("kicked: " + message);
        server.removePlayer(this);
    }
    /**
     * In this stub, hiding is one set of ids shared by all plugins, so one plugin's showPlayer
     * undoes every other plugin's hidePlayer, and a player can hide themselves; CraftBukkit tracks
     * hiders per plugin and ignores hiding oneself.
     */
    @Override public boolean canSee(final Player player) { return !hidden.contains(player.getUniqueId()); }
    @Override public void hidePlayer(final Plugin plugin, final Player player) { hidden.add(player.getUniqueId()); }
    @Override public void showPlayer(final Plugin plugin, final Player player) { hidden.remove(player.getUniqueId()); }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(final int level) { this.level = level; }
    /**
     * This stub ignores the call; CraftBukkit adds the experience and raises the level as it
     * fills.
     */
    @Override public void giveExp(final int amount) { }
    @Override public boolean isFlying() { return flying; }
    /**
     * This stub keeps any value; CraftBukkit throws IllegalArgumentException when flying is turned
     * on while getAllowFlight() is false.
     */
    @Override public void setFlying(final boolean value) { this.flying = value; }

    /**
     * In this stub, a block set through setTargetBlock takes precedence over the ray walk, a hook
     * CraftBukkit lacks; with none set, the line-of-sight search of CraftLivingEntity runs.
     */
    @Override public Block getTargetBlock(final Set<Material> transparent, final int maxDistance) {
        return targetBlock != null ? targetBlock : super.getTargetBlock(transparent, maxDistance);
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public Inventory getEnderChest() { return enderChest; }
    @Override public InventoryView getOpenInventory() { return openView; }
    /** True while a menu (not the player's own inventory) is open. */
    public boolean hasMenuOpen() { return openView != defaultView; }

    @Override public InventoryView openInventory(final Inventory inv) {
        if (openView != defaultView && openView != closingView) closeInventory();
        final String title = inv instanceof CraftInventory ? ((CraftInventory) inv).getTitle() : inv.getType().getDefaultTitle();
        final CraftInventoryView view = new CraftInventoryView(this, inv, title);
        final InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        inv.getViewers().add(this);
        print("opened menu " + title);
        return view;
    }

    @Override public void closeInventory() {
        final InventoryView closing = openView;
        if (closing == defaultView || closing == closingView) return;
        print("closed menu");
        closingView = closing;
        try {
            server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        } finally {
            closingView = null;
        }
        closing.getTopInventory().getViewers().remove(this);
        if (openView == closing) openView = defaultView;
        if (cursor != null) {
            final ItemStack item = cursor;
            cursor = null;
            for (final ItemStack left : inventory.addItem(item).values()) getWorld().dropItem(getLocation(), left);
        }
    }

    @Override @Deprecated public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }
    @Override @Deprecated public void setItemInHand(final ItemStack item) { inventory.setItemInMainHand(item); }
    @Override public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR, 0) : cursor; }
    @Override public void setItemOnCursor(final ItemStack item) { this.cursor = item == null || item.getType().isAir() || item.getAmount() <= 0 ? null : item.clone(); }
    @Override public GameMode getGameMode() { return gameMode; }
    /**
     * This stub stores the mode as given, null included; CraftBukkit rejects null and fires
     * PlayerGameModeChangeEvent on a change.
     */
    @Override public void setGameMode(final GameMode mode) { this.gameMode = mode; }

    @Override public String toString() { return "CraftPlayer{name=" + name + '}'; }
}
