/*
 * Builds a one-row menu for a single crate, with its enabled, visible and animation state in the
 * item lore. Clicks are routed to submenus for the crate item, actions, animation and
 * rewards/preview. Each submenu is given this menu and the same crate instance, and slot 0 returns
 * to the menu that opened this one.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.previeweditor.CratePreviewOrRewardMenu;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;

import org.bukkit.entity.Player;

/**
 * The menu of one crate: it opens the crate's item, actions, animation and rewards/preview menus.
 */
public class CratesEditMenu extends Menu {

    /**
     * Every button reads or edits this crate, and each submenu receives the same instance.
     */
    Crate crate;

    public CratesEditMenu(MonthlyCrate plugin, Player player, Menu previousMenu, Crate crate) {
        super(plugin, player, previousMenu, "Crate " + crate.getName());
        this.crate = crate;
    }

    @Override
    public void buildInventory() {
        // what the crate's menus changed is written to its file whenever the player comes back here
        crate.save();
        // Nine slots make one row; slots 1, 6, 7 and 8 stay empty, and clicks there match no case
        // below and do nothing.
        InventoryBuilder builder = createInventory(9);
        builder.setBuilderItem(0, new ItemBuilder(XMaterial.ARROW).setName("Back"));
        builder.setBuilderItem(2, new ItemBuilder(XMaterial.ENDER_CHEST).setName("Crate item").setLore("Name, lore and look of the crate item."));
        // The flags are read when the menu is built, so the lore shows their values as of the
        // latest build.
        builder.setBuilderItem(3, new ItemBuilder(XMaterial.COMMAND_BLOCK).setName("Actions").setLore("Open messages, commands, enabled " + crate.isEnabled() + ", visible " + crate.isVisible() + "."));
        builder.setBuilderItem(4, new ItemBuilder(XMaterial.FIREWORK_ROCKET).setName("Animation").setLore("Current: " + crate.getType()));
        builder.setBuilderItem(5, new ItemBuilder(XMaterial.CHEST).setName("Rewards and preview"));
        // Opening comes after every item is set, so the player sees the full row at once.
        open();
    }

    @Override
    public void handleClick(int slot) {
        switch (slot) {
            case 0:
                goBack();
                break;
            case 2:
                new CratesEssentials(plugin, getPlayer(), this, crate).open();
                break;
            case 3:
                new CratesActions(plugin, getPlayer(), this, crate).open();
                break;
            case 4:
                new CratePickAnimation(plugin, getPlayer(), this, crate).open();
                break;
            case 5:
                // Unlike the other submenus, this constructor takes the crate before the menu to
                // return to.
                new CratePreviewOrRewardMenu(plugin, getPlayer(), crate, this).open();
                break;
        }
    }
}
