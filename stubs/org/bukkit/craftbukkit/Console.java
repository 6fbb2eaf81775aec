// Stand-in for the server console: starts the stand-in server with the plug-in and runs console lines (see the README for the lines).
package org.bukkit.craftbukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    private final File runFolder;
    private final Consumer<String> out;
    private CraftServer server;
    private boolean stopped;

    public Console(final File runFolder, final Consumer<String> out) {
        this.runFolder = runFolder;
        this.out = out;
    }

    /** Creates the server and loads and enables the plug-in described by the class path's plugin.yml. */
    public void start() {
        runFolder.mkdirs();
        server = new CraftServer(runFolder, out);
        Bukkit.setServer(server);
        server.getLogger().info("Starting minecraft server version 1.20.1 (" + server.getVersion() + ")");
        server.loadPlugins();
        server.enablePlugins();
        server.getLogger().info("Done");
    }

    /** Disables the plug-in (it saves) and ends the server; once only. */
    public void stop() {
        if (stopped || server == null) return;
        stopped = true;
        server.getLogger().info("Stopping server");
        server.shutdown();
    }

    public CraftServer getServer() { return server; }

    private CraftWorld world() { return (CraftWorld) server.getWorlds().get(0); }

    private void print(final String line) { server.print(line); }

    private void error(final String text) { print("[error] " + text); }

    /** Runs one console line; returns false after {@code stop}. */
    public boolean execute(final String raw) {
        final String line = raw.replace("\r", "").stripLeading();
        if (stopped) return false;
        if (line.isBlank() || line.startsWith("#")) return true;
        try {
            return run(line);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            error("bad line: " + line);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error running console line: " + line, ex);
        }
        return true;
    }

    private CraftPlayer player(final String name) {
        final Player p = server.getPlayerExact(name);
        if (p == null) error(name + " is not online");
        return (CraftPlayer) p;
    }

    private Material material(final String name) {
        final Material m = Material.getMaterial(name);
        if (m == null) error("unknown material " + name);
        return m;
    }

    private boolean run(final String line) {
        final int colon = line.indexOf(": ");
        if (colon > 0 && line.substring(0, colon).matches("[A-Za-z0-9_]{1,16}")) {
            final CraftPlayer p = player(line.substring(0, colon));
            final String text = line.substring(colon + 2);
            if (p == null) return true;
            if (text.startsWith("tab /")) {
                final List<String> list = server.getCommandMap().tabComplete(p, text.substring(5));
                print("[" + p.getName() + "] tab: " + (list == null ? "" : String.join(", ", list)));
            } else {
                p.chat(text.stripTrailing());
            }
            return true;
        }
        final String[] a = line.trim().split("\\s+");
        final CraftPlayer p;
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "join": join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op")); break;
            case "quit": if ((p = player(a[1])) != null) quit(p); break;
            case "console": server.dispatchCommand(server.getConsoleSender(), line.trim().substring(a[0].length()).trim()); break;
            case "setblock": {
                final Material m = material(a[4]);
                if (m != null && !m.isBlock()) error(m + " is not a block");
                else if (m != null) world().setType(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), m);
                break;
            }
            case "look": if ((p = player(a[1])) != null) look(p, block(a, 2)); break;
            case "right": case "left": if ((p = player(a[1])) != null) interact(p, block(a, 2), a[0].equalsIgnoreCase("left")); break;
            case "sneak": if ((p = player(a[1])) != null) p.setSneaking(a[2].equalsIgnoreCase("on")); break;
            case "hand": if ((p = player(a[1])) != null) p.getInventory().setHeldItemSlot(Integer.parseInt(a[2])); break;
            case "give": {
                final Material m = material(a[2]);
                if ((p = player(a[1])) != null && m != null) {
                    for (int left = a.length > 3 ? Integer.parseInt(a[3]) : 1; left > 0; left -= m.getMaxStackSize()) {
                        p.getInventory().addItem(new ItemStack(m, Math.min(left, m.getMaxStackSize())));
                    }
                }
                break;
            }
            case "inv": if ((p = player(a[1])) != null) inv(p); break;
            case "view": if ((p = player(a[1])) != null) view(p); break;
            case "click": if ((p = player(a[1])) != null) click(p, Integer.parseInt(a[2]), a.length > 3 ? a[3] : "left"); break;
            case "put": {
                final Material m = material(a[3]);
                if ((p = player(a[1])) != null && m != null) put(p, Integer.parseInt(a[2]), new ItemStack(m, a.length > 4 ? Integer.parseInt(a[4]) : 1));
                break;
            }
            case "close": if ((p = player(a[1])) != null) p.closeInventory(); break;
            case "npc": npc(a); break;
            case "tick": for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.getCraftScheduler().mainThreadHeartbeat(); break;
            case "entities": entities(); break;
            case "packets": if ((p = player(a[1])) != null) packets(p); break;
            case "break": if ((p = player(a[1])) != null) breakBlock(p, block(a, 2)); break;
            case "place": if ((p = player(a[1])) != null) place(p, block(a, 2)); break;
            case "drop": if ((p = player(a[1])) != null) drop(p); break;
            case "explode": explode(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Double.parseDouble(a[4])); break;
            case "stop": stop(); return false;
            default: error("unknown console line: " + line);
        }
        return true;
    }

    private Block block(final String[] a, final int from) {
        return world().getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private void call(final Event event) { server.getPluginManager().callEvent(event); }

    private void join(final String name, final boolean op) {
        if (server.getPlayerExact(name) != null) {
            error(name + " is already online");
            return;
        }
        // Only PlayerJoinEvent fires here, while a real server fires PlayerLoginEvent before it.
        final CraftPlayer p = server.addPlayer(name, op);
        final PlayerJoinEvent event = new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game");
        call(event);
        final String message = event.getJoinMessage();
        if (message != null && !message.isEmpty()) {
            for (final Player other : server.getOnlinePlayers()) other.sendMessage(message);
        }
        server.getLogger().info(name + " joined the game");
    }

    private void quit(final CraftPlayer p) {
        p.closeInventory();
        final PlayerQuitEvent event = new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " left the game");
        call(event);
        server.removePlayer(p);
        final String message = event.getQuitMessage();
        if (message != null && !message.isEmpty()) {
            for (final Player other : server.getOnlinePlayers()) other.sendMessage(message);
        }
        server.getLogger().info(p.getName() + " left the game");
    }

    private static void look(final CraftPlayer p, final Block block) {
        p.setTargetBlock(block);
        final Location eye = p.getEyeLocation();
        final Location face = p.getLocation();
        face.setDirection(block.getLocation().add(0.5, 0.5, 0.5).toVector().subtract(eye.toVector()));
        p.teleport(face);
    }

    private void interact(final CraftPlayer p, final Block block, final boolean left) {
        look(p, block);
        final ItemStack hand = p.getInventory().getItemInMainHand();
        // The face is always UP here, where the server passes the face that was actually clicked.
        call(new PlayerInteractEvent(p, left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, hand.getType().isAir() ? null : hand, block, BlockFace.UP, EquipmentSlot.HAND));
        if (left) call(new PlayerAnimationEvent(p, PlayerAnimationType.ARM_SWING));
    }

    /** material x amount, then name, lore, enchantments and the item's persistent data (nbt), where present. */
    public static String describe(final ItemStack item) {
        final StringBuilder sb = new StringBuilder(item.getType() + " x " + item.getAmount());
        if (item.hasItemMeta()) {
            final ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) sb.append(", name \"").append(meta.getDisplayName()).append('"');
            if (meta.hasLore()) sb.append(", lore ").append(meta.getLore());
            if (meta.hasEnchants()) {
                final List<String> list = new ArrayList<>();
                for (final Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) list.add(e.getKey().getKey().getKey() + "=" + e.getValue());
                sb.append(", enchants {").append(String.join(", ", list)).append('}');
            }
            if (!meta.getPersistentDataContainer().isEmpty()) sb.append(", nbt ").append(meta.getPersistentDataContainer());
        }
        return sb.toString();
    }

    private void slots(final String prefix, final Inventory inventory) {
        boolean any = false;
        for (int i = 0; i < inventory.getSize(); i++) {
            final ItemStack item = inventory.getItem(i);
            if (item != null) {
                print(prefix + i + ": " + describe(item));
                any = true;
            }
        }
        if (!any) print(prefix + "empty");
    }

    private void inv(final CraftPlayer p) { slots("[inv " + p.getName() + "] ", p.getInventory()); }

    private void view(final CraftPlayer p) {
        if (!p.hasMenuOpen()) {
            print("[view " + p.getName() + "] no menu open");
            return;
        }
        final InventoryView view = p.getOpenInventory();
        print("[view " + p.getName() + "] title " + view.getTitle() + " (" + view.getTopInventory().getSize() + " slots)");
        slots("[view " + p.getName() + "] ", view.getTopInventory());
    }

    private static boolean empty(final ItemStack item) { return item == null || item.getType().isAir() || item.getAmount() <= 0; }

    /** A click on a raw slot of the open menu (menu slots first, then the player's 36); if not cancelled, a plain pickup/place. */
    private boolean click(final CraftPlayer p, final int raw, final String how) {
        if (!p.hasMenuOpen()) {
            error(p.getName() + " has no menu open");
            return false;
        }
        final InventoryView view = p.getOpenInventory();
        if (raw < 0 || raw >= view.countSlots()) {
            error("no slot " + raw);
            return false;
        }
        // Only left, right and shift-left exist here, and any other word counts as left, while the
        // server also has number-key, drop and double clicks.
        final ClickType click = how.equalsIgnoreCase("right") ? ClickType.RIGHT : how.equalsIgnoreCase("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
        final ItemStack current = view.getItem(raw);
        final ItemStack cursor = view.getCursor();
        final InventoryAction action;
        if (click == ClickType.SHIFT_LEFT) action = empty(current) ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
        else if (empty(cursor)) action = empty(current) ? InventoryAction.NOTHING : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        else if (empty(current) || current.isSimilar(cursor)) action = click == ClickType.RIGHT ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
        else action = InventoryAction.SWAP_WITH_CURSOR;
        final InventoryType.SlotType type = raw >= view.getTopInventory().getSize() && view.convertSlot(raw) < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        final InventoryClickEvent event = new InventoryClickEvent(view, type, raw, click, action);
        call(event);
        if (event.isCancelled() || p.getOpenInventory() != view) return false;
        perform(p, view, raw, action);
        return true;
    }

    private static void perform(final CraftPlayer p, final InventoryView view, final int raw, final InventoryAction action) {
        final ItemStack current = view.getItem(raw) == null ? null : view.getItem(raw).clone();
        final ItemStack cursor = empty(view.getCursor()) ? null : view.getCursor().clone();
        switch (action) {
            case PICKUP_ALL:
                view.setCursor(current);
                view.setItem(raw, null);
                break;
            case PICKUP_HALF: {
                final ItemStack taken = current.clone();
                taken.setAmount((current.getAmount() + 1) / 2);
                current.setAmount(current.getAmount() / 2);
                view.setCursor(taken);
                view.setItem(raw, current);
                break;
            }
            case PLACE_ALL: case PLACE_ONE: {
                final int max = Math.min(cursor.getMaxStackSize(), view.getInventory(raw).getMaxStackSize());
                final int have = current == null ? 0 : current.getAmount();
                final int moved = Math.min(action == InventoryAction.PLACE_ONE ? 1 : cursor.getAmount(), max - have);
                if (moved <= 0) break;
                final ItemStack placed = cursor.clone();
                placed.setAmount(have + moved);
                view.setItem(raw, placed);
                cursor.setAmount(cursor.getAmount() - moved);
                view.setCursor(cursor.getAmount() > 0 ? cursor : null);
                break;
            }
            case SWAP_WITH_CURSOR:
                view.setItem(raw, cursor);
                view.setCursor(current);
                break;
            case MOVE_TO_OTHER_INVENTORY: {
                final Inventory target = raw < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
                final Map<Integer, ItemStack> left = target.addItem(current);
                view.setItem(raw, left.isEmpty() ? null : left.get(0));
                break;
            }
            default:
        }
    }

    /** Puts an item into a menu slot the way a player does: with it on the cursor, a left click on the slot. */
    private void put(final CraftPlayer p, final int raw, final ItemStack item) {
        if (!p.hasMenuOpen()) {
            error(p.getName() + " has no menu open");
            return;
        }
        final ItemStack before = p.getItemOnCursor();
        p.setItemOnCursor(item);
        if (!click(p, raw, "left")) p.setItemOnCursor(before);
    }

    private void npc(final String[] a) {
        if (a[1].equalsIgnoreCase("create")) {
            final NPC npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, a[2]);
            npc.spawn(new Location(world(), Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5])));
            print("[npc] created " + npc.getId() + " " + a[2]);
            return;
        }
        final CraftPlayer p = player(a[2]);
        final NPC npc = CitizensAPI.getNPCRegistry().getById(Integer.parseInt(a[3]));
        if (p == null) return;
        if (npc == null) {
            error("no NPC " + a[3]);
            return;
        }
        if (a[1].equalsIgnoreCase("right")) call(new NPCRightClickEvent(npc, p));
        else if (a[1].equalsIgnoreCase("left")) call(new NPCLeftClickEvent(npc, p));
        else error("unknown console line: npc " + a[1]);
    }

    private static String at(final Location l) { return String.format(Locale.ROOT, "%.2f %.2f %.2f", l.getX(), l.getY(), l.getZ()); }

    private void entities() {
        final List<Entity> list = world().getEntities();
        for (final Entity e : list) {
            final String name = e instanceof Player ? e.getName() : e.getCustomName();
            print("[entity] " + e.getEntityId() + " " + e.getType() + " " + at(e.getLocation()) + (name == null ? "" : " \"" + name + "\"")
                    + (e instanceof Item ? " item " + describe(((Item) e).getItemStack()) : ""));
        }
        if (list.isEmpty()) print("[entity] none");
    }

    private void packets(final CraftPlayer p) {
        final List<Object> sent = p.takeSent();
        for (final Object o : sent) {
            final String text = o.toString().startsWith(o.getClass().getName() + "@") ? o.getClass().getSimpleName() : o.toString();
            print("[packets " + p.getName() + "] " + (o instanceof net.minecraft.network.protocol.Packet ? "packet " : "") + text);
        }
        if (sent.isEmpty()) print("[packets " + p.getName() + "] none");
    }

    private void breakBlock(final CraftPlayer p, final Block block) {
        if (block.getType().isAir()) {
            error("no block at " + block.getX() + " " + block.getY() + " " + block.getZ());
            return;
        }
        final BlockBreakEvent event = new BlockBreakEvent(block, p);
        call(event);
        if (event.isCancelled()) return;
        // The block just turns to air, with no drops or experience whatever the event's settings,
        // unlike the server.
        block.setType(Material.AIR);
        print("[world] broke " + block.getX() + " " + block.getY() + " " + block.getZ());
    }

    private void place(final CraftPlayer p, final Block block) {
        final PlayerInventory inv = p.getInventory();
        final ItemStack hand = inv.getItem(inv.getHeldItemSlot());
        if (hand == null || !hand.getType().isBlock()) {
            error(p.getName() + " holds no block");
            return;
        }
        final BlockState replaced = block.getState();
        block.setType(hand.getType());
        final BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, p, true, EquipmentSlot.HAND);
        call(event);
        if (event.isCancelled() || !event.canBuild()) {
            replaced.update(true);
            return;
        }
        final Material type = hand.getType();
        hand.setAmount(hand.getAmount() - 1);
        print("[world] placed " + block.getX() + " " + block.getY() + " " + block.getZ() + " " + type);
    }

    private void drop(final CraftPlayer p) {
        final PlayerInventory inv = p.getInventory();
        final int slot = inv.getHeldItemSlot();
        final ItemStack stack = inv.getItem(slot);
        if (stack == null) {
            error(p.getName() + " holds nothing");
            return;
        }
        final ItemStack dropped = stack.clone();
        inv.setItem(slot, null);
        final Item item = p.getWorld().dropItem(p.getEyeLocation(), dropped);
        final PlayerDropItemEvent event = new PlayerDropItemEvent(p, item);
        call(event);
        if (event.isCancelled()) {
            item.remove();
            inv.setItem(slot, dropped);
        }
    }

    private void explode(final int x, final int y, final int z, final double radius) {
        final List<Block> blocks = new ArrayList<>();
        // Every stored block inside the sphere is taken, while the server casts rays that block
        // resistance can stop.
        for (final Block b : world().getStoredBlocks()) {
            final double dx = b.getX() - x, dy = b.getY() - y, dz = b.getZ() - z;
            if (dx * dx + dy * dy + dz * dz <= radius * radius) blocks.add(b);
        }
        final Location at = new Location(world(), x + 0.5, y, z + 0.5);
        final EntityExplodeEvent event = new EntityExplodeEvent(new CraftEntity(server, at, EntityType.PRIMED_TNT), at, blocks, 1.0F);
        call(event);
        if (event.isCancelled()) return;
        for (final Block b : event.blockList()) b.setType(Material.AIR);
        print("[world] exploded " + x + " " + y + " " + z + ": " + event.blockList().size() + " blocks");
    }
}
