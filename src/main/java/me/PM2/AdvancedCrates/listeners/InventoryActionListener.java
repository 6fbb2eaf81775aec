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

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Routes clicks in the plug-in's inventories: a menu's own slots go to its hooks, the items of previews and reroll
 * menus cannot be taken (copies that reach the player's inventory are removed), the arrows of a preview page turn
 * it, and closing ends the menu. It also runs the commands of the rewards handed out.
 */
public class InventoryActionListener implements Listener {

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
            new InventoryActionListener$1(instance, command, player, reward, amount).runTask(instance.plugin);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player player = (Player) e.getWhoClicked();
        PlayerData data = PlayerData.getOrCreate(this.plugin, player.getUniqueId());
        // a menu or page counts while its inventory is the one clicked
        Menu menu = data.getMenu();
        if (menu != null && (menu.getInventoryBuilder() == null || menu.getInventoryBuilder().getInventory() != e.getView().getTopInventory())) menu = null;
        DisplayPage page = data.getDisplayPage();
        if (page != null && page.getInventory() != e.getView().getTopInventory()) page = null;
        if (menu == null && page == null && !data.isRewarded()) return;
        boolean top = e.getRawSlot() >= 0 && e.getRawSlot() < e.getView().getTopInventory().getSize();

        // the reward items of a drag-and-drop menu are placed and taken freely
        if (menu instanceof DragAndDrop && (!top || e.getRawSlot() < 52)) {
            if (top) menu.onSlotUpdate(e.getRawSlot());
            return;
        }
        e.setCancelled(true);
        if (!top) return;

        ItemStack item = e.getCurrentItem();
        if ((menu instanceof RewardPreview || menu instanceof RerollRewardList) && item != null && !item.getType().isAir()) {
            new InventoryActionListener$2(this, e, new NBTItem(item)).runTaskLater(this.plugin, 1L);
        }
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
        if (menu != null && menu.getInventoryBuilder() != null && menu.getInventoryBuilder().getInventory() != e.getInventory()) return;
        if (menu == null && data.getDisplayPage() != null && data.getDisplayPage().getInventory() != e.getInventory()) return;
        if (menu != null) menu.onClose();
        data.setMenu(null);
        data.setRewarded(false);
        data.setPreviewed(false);
        data.setDisplayPage(null);
    }
}
