/*
 * Shows a list of text lines as clickable icons, five a row in columns 2 to 6 and thirty a page,
 * and edits that list in place. A click on an icon removes its line and saves; the add button asks
 * for a line through an InputMenu, and handleInput appends the answer. When the list comes from a
 * map under a key, it is put back into the map once a line is added.
 */
package me.PM2.AdvancedCrates.gui;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.inventory.InventoryBuilder;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;

import org.bukkit.entity.Player;

/**
 * Edits a list of text lines, 30 a page: one icon a line (click to remove it), a button to add a line through
 * chat, paging arrows at slots 9 and 18 and back at slot 0.
 */
public class ListEditor extends Menu {

    private static final String ADD_PROMPT = "Add a line";

    final String key;
    final List<String> lines;
    /**
     * Null when the list was handed in directly; then only the list object itself is changed.
     */
    final Map<String, List<String>> lists;
    final XMaterial icon;
    int page;

    public ListEditor(MonthlyCrate plugin, Player player, Menu parent, String title, String key, List<String> lines, XMaterial icon, int page) {
        this(plugin, player, parent, title, key, lines, null, icon, page);
    }

    /** Edits the list stored in lists under key; a missing list starts empty and is stored once a line is added. */
    public ListEditor(MonthlyCrate plugin, Player player, Menu parent, String title, String key, Map<String, List<String>> lists, XMaterial icon, int page) {
        this(plugin, player, parent, title, key, lists.containsKey(key) ? lists.get(key) : new ArrayList<>(), lists, icon, page);
    }

    private ListEditor(MonthlyCrate plugin, Player player, Menu parent, String title, String key, List<String> lines, Map<String, List<String>> lists, XMaterial icon, int page) {
        super(plugin, player, parent, title);
        this.key = key;
        this.lines = lines;
        this.lists = lists;
        this.icon = icon;
        this.page = page;
    }

    @Override
    public void buildInventory() {
        // The size counts only this page's entries, clamped to 0..30, with a floor of 18 slots.
        InventoryBuilder builder = createInventory(calculateSize(4, lines.size(), page), 18);
        builder.setBuilderItem(0, new ItemBuilder(XMaterial.ARROW).setName("Back"));
        builder.setBuilderItem(8, new ItemBuilder(XMaterial.PAPER).setName("Add a line").setLore("Type the new line in chat."));
        if (page != 1) builder.setBuilderItem(9, new ItemBuilder(XMaterial.ARROW).setName("Previous page"));
        // Shown only when lines remain past this page: with 31 lines, page 1 has 31 - 0 = 31 > 30,
        // while page 2 has 1.
        if (lines.size() - (page - 1) * 30 > 30) builder.setBuilderItem(18, new ItemBuilder(XMaterial.ARROW).setName("Next page"));
        int slot = 2;
        for (int i = (page - 1) * 30; i < lines.size() && i < page * 30; i++) {
            // columns 2 to 6 of each row
            if (slot % 9 == 7) slot += 4;
            builder.setBuilderItem(slot++, new ItemBuilder(icon).setName(lines.get(i)).setLore("Line " + (i + 1), "Click to remove it."));
        }
        open();
    }

    @Override
    public void handleClick(int slot) {
        if (slot == 0) {
            goBack();
            return;
        }
        if (slot == 8) {
            new InputMenu(plugin, getPlayer(), ADD_PROMPT, "Type the line to add.", String.class, this);
            return;
        }
        if (slot == 9 && page != 1) {
            page--;
            open();
            return;
        }
        if (slot == 18 && lines.size() - (page - 1) * 30 > 30) {
            page++;
            open();
            return;
        }
        if (slot % 9 < 2 || slot % 9 > 6) return;
        // Reverses the layout of buildInventory: on page 2, slot 20 (row 2, column 2) gives 30 +
        // 2*5 + 0 = 40, the 41st line.
        final int index = (page - 1) * 30 + slot / 9 * 5 + slot % 9 - 2;
        // Grid slots past the last line are empty, so clicks there do nothing.
        if (index >= lines.size()) return;
        lines.remove(index);
        getPlugin().saveData();
        open();
    }

    @Override
    public boolean handleInput(String key, String value) {
        if (!key.equalsIgnoreCase(ADD_PROMPT)) return false;
        lines.add(value);
        if (lists != null) lists.put(this.key, lines);
        return true;
    }
}
