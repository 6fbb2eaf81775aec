package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.DisplayPage;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.entity.Player;

/**
 * Edits one hand-made preview page: the page's grid in the top rows, the buttons in the last row. Clicking an
 * empty slot picks a reward for it in {@link CratePreviewRewards}, clicking a reward takes it off the page.
 */
public class CratePreviewEditor extends Menu {

    Crate crate;
    DisplayPage page;

    public CratePreviewEditor(MonthlyCrate plugin, Player player, Crate crate, Menu previousMenu, DisplayPage page) {
        super(plugin, player, previousMenu, "Preview page " + page.getId());
        this.crate = crate;
        this.page = page;
    }

    // Opaque flag holder
    static void setState(MonthlyCrate[] state) {
    }

    @Override
    public void buildInventory() {
        // The page grid takes the top rows and the buttons take one extra row. The editor caps
        // rows at 5, so the menu fits in 6 rows.
        final int slots = page.getRows() * 9;
        InventoryBuilder builder = createInventory(slots + 9);
        for (int slot = 0; slot < slots; slot++) {
            final Reward reward = page.getReward(slot / 9, slot % 9);
            if (reward != null)
                builder.setItem(slot, new ItemBuilder(reward.getItemStack()).setLore("Reward " + reward.getDisplayName(), "Click to take it off the page.").build());
        }
        // The buttons sit in columns 0, 3 and 5 of the last row.
        builder.setBuilderItem(slots, new ItemBuilder(XMaterial.ARROW).setName("Back"));
        builder.setBuilderItem(slots + 3, new ItemBuilder(XMaterial.LIME_STAINED_GLASS_PANE).setName("Add a row").setLore("Rows: " + page.getRows()));
        builder.setBuilderItem(slots + 5, new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE).setName("Remove the last row"));
        open();
    }

    @Override
    public void handleClick(int slot) {
        final int slots = page.getRows() * 9;
        // Positions are computed from the current rows, exactly as in buildInventory.
        if (slot == slots) {
            goBack();
            return;
        }
        if (slot == slots + 3 || slot == slots + 5) {
            // Rows are clamped to 1 to 5. For example, adding to 5 stays 5 and removing from 1
            // stays 1. Rewards in a removed row are no longer written by page.save().
            page.setRows(Math.max(1, Math.min(5, page.getRows() + (slot == slots + 3 ? 1 : -1))));
            page.save();
            open();
            return;
        }
        // The other slots of the button row do nothing.
        if (slot >= slots) return;
        if (page.getReward(slot / 9, slot % 9) != null) {
            page.setReward(slot / 9, slot % 9, null);
            page.save();
            open();
            return;
        }
        // This cast requires the crate's displayer to be a CustomRewardDisplayer, or it throws.
        new CratePreviewRewards(plugin, getPlayer(), this, crate, 1, slot, (CustomRewardDisplayer) crate.getRewardDisplayer()).open();
    }

    /** A reward picked in {@link CratePreviewRewards}: the key ends with the slot, the value is the reward's name. */
    @Override
    public boolean handleInput(String key, String value) {
        // The slot is taken from the trailing digits of the key. For example, "14" gives row 1,
        // column 5.
        final Matcher digits = Pattern.compile("(\\d+)$").matcher(key);
        Reward reward = crate.getReward(value);
        // else the reward whose item name ends the picked name
        for (Reward candidate : crate.getRewards()) {
            final String name = Utils.stripColor(candidate.getSaveableBuilder().getDisplayName(true));
            if (reward == null && !name.isEmpty() && value.endsWith(name)) reward = candidate;
        }
        // A key with no trailing number, or a value matching no reward, changes nothing.
        if (!digits.find() || reward == null) return false;
        // The slot is not checked against the grid, and a number of 54 or more overruns it.
        final int slot = Integer.parseInt(digits.group(1));
        page.setReward(slot / 9, slot % 9, reward);
        page.save();
        return true;
    }
}
