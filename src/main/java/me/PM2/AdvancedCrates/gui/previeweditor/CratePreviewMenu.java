/*
 * Lets a player pick how the crate previews its rewards and set the preview's title and on/off
 * state from one row of buttons. Choosing a type replaces the crate's displayer with a new object,
 * and the new one then takes over the old title and enabled state. The title text comes back
 * through an InputMenu prompt. The Save button saves the displayer, for hand-made pages also its
 * config, and then the crate.
 */
package me.PM2.AdvancedCrates.gui.previeweditor;

import com.cryptomorin.xseries.XMaterial;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.InputMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.SortedRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;

import org.bukkit.entity.Player;

/**
 * Sets up the crate's reward preview: its type (sorted by chance either way, or hand-made pages), title and
 * whether it is enabled; the hand-made pages are edited in {@link CratePreviewPageChooser}.
 */
public class CratePreviewMenu extends Menu {

    private static final String TITLE_PROMPT = "Preview title";

    Crate crate;

    public CratePreviewMenu(MonthlyCrate plugin, Player player, Crate crate, Menu previousMenu) {
        super(plugin, player, previousMenu, "Preview of " + crate.getName());
        this.crate = crate;
    }

    @Override
    public void buildInventory() {
        final RewardDisplayer displayer = crate.getRewardDisplayer();
        InventoryBuilder builder = createInventory(9);
        builder.setBuilderItem(0, new ItemBuilder(XMaterial.ARROW).setName("Back"));
        // All three type buttons carry the same lore, the class name of the current displayer, so
        // the active type is visible on each.
        builder.setBuilderItem(2, new ItemBuilder(XMaterial.HOPPER).setName("Sorted by chance, rarest first").setLore(type(displayer)));
        builder.setBuilderItem(3, new ItemBuilder(XMaterial.DROPPER).setName("Sorted by chance, likeliest first").setLore(type(displayer)));
        builder.setBuilderItem(4, new ItemBuilder(XMaterial.BOOKSHELF).setName("Hand-made pages").setLore(type(displayer)));
        builder.setBuilderItem(5, new ItemBuilder(XMaterial.NAME_TAG).setName("Title").setLore("Now: " + displayer.getTitle()));
        builder.setBuilderItem(6, new ItemBuilder(displayer.isEnabled() ? XMaterial.LIME_DYE : XMaterial.GRAY_DYE).setName("Enabled: " + displayer.isEnabled()));
        if (displayer instanceof CustomRewardDisplayer)
            builder.setBuilderItem(7, new ItemBuilder(XMaterial.WRITABLE_BOOK).setName("Edit the pages"));
        builder.setBuilderItem(8, new ItemBuilder(XMaterial.EMERALD).setName("Save"));
        open();
    }

    private static String type(RewardDisplayer displayer) {
        // getSimpleName gives the class name without its package, for example
        // SortedRewardDisplayer.
        return "Now: " + displayer.getClass().getSimpleName();
    }

    @Override
    public void handleClick(int slot) {
        final RewardDisplayer displayer = crate.getRewardDisplayer();
        switch (slot) {
            case 0:
                goBack();
                return;
            case 2:
            case 3:
                // Slot 2 passes true and slot 3 false; either way a fresh displayer is created
                // even when one of the same kind is in place.
                crate.setRewardDisplayer(new SortedRewardDisplayer(crate, slot == 2));
                break;
            case 4:
                // A click here also replaces an existing CustomRewardDisplayer with a new one.
                crate.setRewardDisplayer(new CustomRewardDisplayer(crate));
                break;
            case 5:
                // String.valueOf turns a null title into the text null instead of throwing.
                new InputMenu(plugin, getPlayer(), TITLE_PROMPT, String.valueOf(displayer.getTitle()), String.class, this);
                return;
            case 6:
                displayer.setEnabled(!displayer.isEnabled());
                break;
            case 7:
                // Checked again because slot 7 is empty for other types but can still be clicked.
                if (displayer instanceof CustomRewardDisplayer)
                    new CratePreviewPageChooser(plugin, getPlayer(), crate, this, 1).open();
                return;
            case 8:
                // Save returns without rebuilding; only the chat message confirms it.
                displayer.save();
                if (displayer instanceof CustomRewardDisplayer)
                    ((CustomRewardDisplayer) displayer).saveToConfig();
                crate.save();
                getPlayer().sendMessage("Saved the preview of " + crate.getName() + ".");
                return;
            default:
                return;
        }
        // the new type takes the title and enabled state of the one it replaces
        if (crate.getRewardDisplayer() != displayer) {
            crate.getRewardDisplayer().setTitle(displayer.getTitle());
            crate.getRewardDisplayer().setEnabled(displayer.isEnabled());
        }
        open();
    }

    @Override
    public boolean handleInput(String key, String value) {
        if (!key.equalsIgnoreCase(TITLE_PROMPT)) return false;
        // Set on whichever displayer the crate holds when the answer arrives; the key must equal
        // the prompt title, ignoring case.
        crate.getRewardDisplayer().setTitle(value);
        return true;
    }
}
