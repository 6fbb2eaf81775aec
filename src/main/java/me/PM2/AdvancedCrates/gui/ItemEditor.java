/*
 * Shows an editable item with a row of buttons under it and applies each button to that item.
 * Direct edits (clear lore, enchantment and flag changes, reset) change the item at once, save
 * through the plugin and rebuild the menu. Name, lore line and amount are asked for through an
 * InputMenu whose prompt title comes back as the key of handleInput. The leather colour button
 * appears, and works, only when the item's meta is leather armour meta.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.EditableItem;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Edits an item: name, lore, amount, enchantments, flags; the colour of leather items in {@link ColoredArmour}.
 */
public class ItemEditor extends Menu {

    private static final String NAME_PROMPT = "Item name";
    private static final String LORE_PROMPT = "Add a lore line";
    private static final String AMOUNT_PROMPT = "Item amount";

    EditableItem item;

    public ItemEditor(MonthlyCrate plugin, Player player, Menu previousMenu, EditableItem item) {
        super(plugin, player, previousMenu, "Edit item");
        this.item = item;
    }

    @Override
    public void buildInventory() {
        // Two rows: slot 4 previews the item, freshly built on every rebuild; back is at 0, reset
        // at 8, and the edit buttons fill slots 9 to 17.
        InventoryBuilder builder = createInventory(18);
        builder.setBuilderItem(0, new ItemBuilder(XMaterial.ARROW).setName("Back"));
        builder.setItem(4, item.build(false).build());
        builder.setBuilderItem(9, new ItemBuilder(XMaterial.NAME_TAG).setName("Set name").setLore("Now: " + item.getDisplayName(true)));
        builder.setBuilderItem(10, new ItemBuilder(XMaterial.WRITABLE_BOOK).setName("Add lore line").setLore("Lines: " + item.getLore().size()));
        builder.setBuilderItem(11, new ItemBuilder(XMaterial.PAPER).setName("Clear lore"));
        builder.setBuilderItem(12, new ItemBuilder(XMaterial.STONE_BUTTON).setName("Set amount").setLore("Now: " + item.getAmount()));
        builder.setBuilderItem(13, new ItemBuilder(XMaterial.ENCHANTED_BOOK).setName("Remove last enchantment").setLore("Enchantments: " + item.getEnchantments().size()));
        builder.setBuilderItem(14, new ItemBuilder(XMaterial.BOOK).setName("Remove all enchantments"));
        builder.setBuilderItem(15, new ItemBuilder(XMaterial.BLAZE_POWDER).setName("Hide attributes").setLore("Flags: " + item.getItemFlags()));
        builder.setBuilderItem(16, new ItemBuilder(XMaterial.GLASS_PANE).setName("Clear flags"));
        if (item.getItem().getItemMeta() instanceof LeatherArmorMeta)
            builder.setBuilderItem(17, new ItemBuilder(XMaterial.RED_DYE).setName("Leather colour"));
        builder.setBuilderItem(8, new ItemBuilder(XMaterial.BARRIER).setName("Reset item").setLore("Back to a plain " + item.getMaterialName() + "."));
        open();
    }

    @Override
    public void handleClick(int slot) {
        // Cases that change the item break out of the switch so they reach the save and reopen
        // below; cases that open another menu or a prompt return, as do slots with no button.
        switch (slot) {
            case 0:
                goBack();
                return;
            case 9:
                new InputMenu(plugin, getPlayer(), NAME_PROMPT, item.getDisplayName(true), String.class, this);
                return;
            case 10:
                new InputMenu(plugin, getPlayer(), LORE_PROMPT, "Type the line to add.", String.class, this);
                return;
            case 11:
                item.clearLore();
                break;
            case 12:
                new InputMenu(plugin, getPlayer(), AMOUNT_PROMPT, Integer.toString(item.getAmount()), Integer.class, this);
                return;
            case 13:
                item.removeLastEnchant();
                break;
            case 14:
                item.clearEnchantments();
                break;
            case 15:
                item.hideAttributes();
                break;
            case 16:
                item.clearFlags();
                break;
            case 17:
                // Slot 17 is only filled for leather armour, but a click on that slot can still
                // arrive, so the build condition is checked again before ColoredArmour opens.
                if (item.getItem().getItemMeta() instanceof LeatherArmorMeta)
                    new ColoredArmour(plugin, getPlayer(), this, item).open();
                return;
            case 8:
                item.resetItem();
                break;
            default:
                return;
        }
        // Reached only by the cases that changed the item, so clicks on empty slots cause no save.
        getPlugin().saveData();
        open();
    }

    @Override
    public boolean handleInput(String key, String value) {
        // The key is matched, ignoring case, against the prompt titles handed to InputMenu in
        // handleClick; any other key returns false and leaves the item untouched.
        if (key.equalsIgnoreCase(NAME_PROMPT)) {
            item.setDisplayName(value);
        } else if (key.equalsIgnoreCase(LORE_PROMPT)) {
            // The new line goes in through the stack's meta: the current lore list gets the line,
            // is written back into the meta and the stack, and the stack is handed back to the
            // item.
            final ItemStack stack = item.getItem();
            final ItemMeta meta = stack.getItemMeta();
            final List<String> lore = item.getLore();
            lore.add(value);
            meta.setLore(lore);
            stack.setItemMeta(meta);
            item.setItem(stack);
        } else if (key.equalsIgnoreCase(AMOUNT_PROMPT)) {
            // Integer.parseInt throws NumberFormatException on text that is not a whole number,
            // such as 2.5.
            item.setAmount(Integer.parseInt(value));
        } else {
            return false;
        }
        return true;
    }
}
