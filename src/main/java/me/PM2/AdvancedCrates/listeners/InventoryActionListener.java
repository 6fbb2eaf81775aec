/*
 * Connects Bukkit inventory events to the plug-in's menus through per-player PlayerData, which
 * records the open Menu or DisplayPage. A click counts only when that menu's or page's inventory
 * is the view's top inventory. Every such click is cancelled except in a drag-and-drop menu's
 * editable slots; top-inventory clicks then go to the menu's or page's handleClick. For preview
 * and reroll-list menus, a task one tick later removes copies of the clicked item from the
 * player's inventory. Closing the matching inventory calls the menu's onClose and clears the menu,
 * page, rewarded and previewed state.
 */
package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.gui.DragAndDrop;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.gui.reroll.RerollRewardList;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.previeweditor.RewardPreview;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Routes clicks in the plug-in's inventories: a menu's own slots go to its hooks, the items of previews and reroll
 * menus cannot be taken (copies that reach the player's inventory are removed), the arrows of a preview page turn
 * it, and closing ends the menu. It also runs the commands of the rewards handed out.
 */
public class InventoryActionListener implements Listener {

    /**
     * Set by the constructor; the static runCommands reads its plugin, so a listener must have
     * been constructed before any reward command runs.
     */
    private static InventoryActionListener instance;

    MonthlyCrate plugin;

    public InventoryActionListener(MonthlyCrate plugin) {
        this.plugin = plugin;
        instance = this;
    }

    /**
     * Runs each command of the reward as the console on the next tick, with the player's name and the amount filled in
     */
    public static void runCommands(Player player, Reward reward, double amount) {
        for (String command : reward.getCommands()) {
            // One task per command, each scheduled for the next tick rather than run inside the
            // caller's tick.
            new RewardCommandTask(instance, command, player, reward, amount).runTask(instance.plugin);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player player = (Player) e.getWhoClicked();
        PlayerData data = PlayerData.getOrCreate(this.plugin, player.getUniqueId());
        // a menu or page counts while its inventory is the one clicked
        Menu menu = data.getMenu();
        // A menu whose builder is null, or whose inventory is not the clicked view's top
        // inventory, is treated as not open for this click, so clicks in unrelated inventories
        // never reach it.
        if (menu != null && (menu.getInventoryBuilder() == null || menu.getInventoryBuilder().getInventory() != e.getView().getTopInventory())) menu = null;
        DisplayPage page = data.getDisplayPage();
        if (page != null && page.getInventory() != e.getView().getTopInventory()) page = null;
        // With no matching menu or page and the rewarded flag unset, the event is left as it is
        // and not cancelled.
        if (menu == null && page == null && !data.isRewarded()) return;
        // Raw slots number the top inventory first, then the player's inventory. With a 27-slot
        // menu, raw slot 30 gives false; a click outside the window has a negative raw slot and
        // also gives false.
        boolean top = e.getRawSlot() >= 0 && e.getRawSlot() < e.getView().getTopInventory().getSize();

        // the reward items of a drag-and-drop menu are placed and taken freely
        if (menu instanceof DragAndDrop && (!top || e.getRawSlot() < 52)) {
            if (top) menu.onSlotUpdate(e.getRawSlot());
            return;
        }
        // Every other click is cancelled, including bottom-inventory clicks while a menu is open;
        // those are then dropped without reaching the menu.
        e.setCancelled(true);
        if (!top) return;

        ItemStack item = e.getCurrentItem();
        if ((menu instanceof RewardPreview || menu instanceof RerollRewardList) && item != null && !item.getType().isAir()) {
            // The task runs one tick later, after the click has been processed, and sweeps the
            // clicker's own inventory for stacks similar to the clicked item.
            new RemoveCopiesTask(this, e, new NBTItem(item)).runTaskLater(this.plugin, 1L);
        }
        // A matching menu takes precedence over a matching page.
        if (menu != null) {
            menu.handleClick(e.getRawSlot());
        } else if (page != null) {
            page.handleClick(player, e.getRawSlot());
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player)) return;
        PlayerData data = PlayerData.getOrCreate(this.plugin, e.getPlayer().getUniqueId());
        // another inventory closes as the menu or page opens
        Menu menu = data.getMenu();
        // A close of some other inventory, such as the one replaced while the menu opens, returns
        // early and keeps the player's state. A menu with no builder passes this check.
        if (menu != null && menu.getInventoryBuilder() != null && menu.getInventoryBuilder().getInventory() != e.getInventory()) return;
        if (menu == null && data.getDisplayPage() != null && data.getDisplayPage().getInventory() != e.getInventory()) return;
        // Runs before the menu is cleared. For a RerollReward this hands out the rewards unless
        // its reward list is being shown.
        if (menu != null) menu.onClose();
        // All four pieces of state are reset, even when only a page matched.
        data.setMenu(null);
        data.setRewarded(false);
        data.setPreviewed(false);
        data.setDisplayPage(null);
    }

    static class RewardCommandTask extends BukkitRunnable {
        private static final String[] STRINGS;
        final Player player;
        final String command;
        final Reward reward;
        final InventoryActionListener listener;
        /**
         * The amount given to runCommands, filled into the command text.
         */
        final double rand;

        @Override
        public void run() {
            final boolean paused = CrateHitListener.getPaused();
            final ConsoleCommandSender sender = Bukkit.getConsoleSender();
            // replaceAll treats each table entry as a regular expression; every match is replaced
            // by the player's name.
            final String withName = this.command.replaceAll(STRINGS[3], this.player.getName());
            final String withNames = withName.replaceAll(STRINGS[2], this.player.getName()).replaceAll(STRINGS[5], this.player.getName());
            final String randPattern = STRINGS[1];
            final double amount = this.rand;
            String value;
            // When the paused flag is set or the reward is decimal, the amount keeps its fraction;
            // otherwise it is truncated toward zero. For example, 3.7 becomes "3.7" or "3", and
            // -2.5 becomes "-2.5" or "-2". The last two patterns always get the truncated form.
            if (paused || this.reward.isDecimal()) {
                value = Double.toString(amount);
            }
            else {
                value = Long.toString((long)amount);
            }
            // Dispatched as the console, so the command does not depend on the player's own
            // permissions.
            Bukkit.dispatchCommand(sender, withNames.replaceAll(randPattern, value).replaceAll(STRINGS[0], Long.toString((long)this.rand)).replaceAll(STRINGS[4], Long.toString((long)this.rand)));
        }

        RewardCommandTask(final InventoryActionListener listener, final String command, final Player player, final Reward reward, final double rand) {
            this.listener = listener;
            this.command = command;
            this.player = player;
            this.reward = reward;
            this.rand = rand;
        }

        // Decodes the string table used by run() in two passes with different keys.
        static {
            final String[] decoded = new String[6];
            int count = 0;
            String source = "";
            int length = "".length();
            char chunkLength = '\u0015';
            int index = -1;
            if (length == 0) { java.util.Arrays.fill(decoded, ""); STRINGS = decoded; } else outer:
            while (true) {
                int key = 60;
                index++;
                String chunk = source.substring(index, index + chunkLength);
                int stage = -1;
                while (true) {
                    final String value = decode(key, prepare(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            if ((index += chunkLength) < length) {
                                chunkLength = source.charAt(index);
                                break;
                            }
                            STRINGS = decoded;
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((index += chunkLength) < length) {
                                chunkLength = source.charAt(index);
                                continue outer;
                            }
                            source = "";
                            length = "".length();
                            chunkLength = '\u0013';
                            index = -1;
                            break;
                    }
                    key = 87;
                    index++;
                    chunk = source.substring(index, index + chunkLength);
                    stage = 0;
                }
            }
        }

        private static char[] prepare(final String chunk) {
            final char[] chars = chunk.toCharArray();
            if (chars.length == 1) {
                // A one-character chunk gets an extra fixed XOR before the shared decode step.
                chars[0] ^= 0x38;
            }
            return chars;
        }

        // XORs each char with the key and a mask that cycles every seven positions.
        private static String decode(final int key, final char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[i] = (char)(chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /**
     * Holds the click event and an NBT wrapper of the clicked stack until the next tick.
     */
    static class RemoveCopiesTask extends BukkitRunnable {
        final InventoryActionListener listener;
        final NBTItem item;
        final InventoryClickEvent event;

        RemoveCopiesTask(final InventoryActionListener listener, final InventoryClickEvent event, final NBTItem item) {
            this.listener = listener;
            this.event = event;
            this.item = item;
        }

        @Override
        public void run() {
            this.event.getWhoClicked().getInventory().forEach(itemStack -> {
                final boolean active = CrateHitListener.isActive();
                if (active) {
                    if (itemStack == null) {
                        return;
                    }
                    if (itemStack.getType() == Material.AIR) {
                        return;
                    }
                }
                // isSimilar ignores stack size, so a matching stack of any amount is removed.
                // Inventory.remove(ItemStack) removes every slot holding an equal stack.
                if (itemStack.isSimilar(this.item.getItem())) {
                    this.event.getWhoClicked().getInventory().remove(itemStack);
                }
            });
        }
    }
}
