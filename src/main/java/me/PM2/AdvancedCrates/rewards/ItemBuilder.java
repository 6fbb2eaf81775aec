package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Fluent builder over one item stack. Setters return the builder, and the builder stays usable after build().
 * An item without meta (air) takes no name or lore.
 */
public class ItemBuilder {

    protected ItemStack item;

    public ItemBuilder(XMaterial material) {
        final ItemStack parsed = material.parseItem();
        // parseItem gives null when the material does not exist on this server; air has no meta,
        // so name and lore setters then do nothing.
        this.item = parsed != null ? parsed : new ItemStack(Material.AIR);
    }

    public ItemBuilder(ItemStack item) {
        // Works on a copy; the caller's stack is never changed.
        this.item = item.clone();
    }

    // Always null: the guarded branches of its callers take their second condition
    public static Object getMarkers() {
        return null;
    }

    public ItemBuilder setName(String name) {
        final ItemMeta meta = getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            setItemMeta(meta);
        }
        return this;
    }

    // Replaces the lore
    public ItemBuilder setLore(String... lore) {
        final ItemMeta meta = getItemMeta();
        if (meta != null) {
            // Copied into a mutable list for the meta.
            meta.setLore(new ArrayList<>(Arrays.asList(lore)));
            setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder addLore(String line) {
        final ItemMeta meta = getItemMeta();
        if (meta != null) {
            // Appends to a copy of the existing lore, or starts a new list.
            final List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
            lore.add(line);
            meta.setLore(lore);
            setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder addWrappedLore(String prefix, int width, String text) {
        return addWrappedLore(prefix, width, false, text);
    }

    /**
     * Adds the text as lore lines of about width visible characters, broken between words, each line
     * starting with prefix. With keepColors, each further line also starts with the colour codes in
     * effect at the end of the line before it.
     */
    public ItemBuilder addWrappedLore(String prefix, int width, boolean keepColors, String text) {
        StringBuilder line = new StringBuilder();
        int visible = 0;
        String carried = "";
        for (String word : text.split(" ")) {
            final int length = visibleLength(word);
            // Widths count visible characters only. A word longer than width still gets its own
            // line, unsplit. With width 10, "aaa bbbb cc" gives "aaa bbbb" (8) and "cc", since 8 +
            // 1 + 2 = 11.
            if (visible > 0 && visible + 1 + length > width) {
                addLore(prefix + carried + line);
                // carried + line keeps the earlier codes when this line sets none of its own.
                if (keepColors) carried = lastColors(carried + line);
                line = new StringBuilder();
                visible = 0;
            }
            if (visible > 0) {
                line.append(' ');
                visible++;
            }
            line.append(word);
            visible += length;
        }
        // An empty text still adds one line holding only the prefix and the carried codes.
        return addLore(prefix + carried + line);
    }

    public ItemBuilder setSkullOwner(String owner) {
        final ItemMeta meta = getItemMeta();
        if (meta instanceof SkullMeta) {
            ((SkullMeta) meta).setOwner(owner);
            setItemMeta(meta);
        }
        return this;
    }

    // A copy, so later changes to the builder leave it alone
    public ItemStack build() {
        return item.clone();
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public ItemMeta getItemMeta() {
        return item.getItemMeta();
    }

    public void setItemMeta(ItemMeta meta) {
        item.setItemMeta(meta);
    }

    // A copy: clearing the lore leaves it as it was
    public List<String> getLore() {
        final ItemMeta meta = getItemMeta();
        return meta != null && meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
    }

    public void clearLore() {
        final ItemMeta meta = getItemMeta();
        if (meta != null) {
            meta.setLore(null);
            setItemMeta(meta);
        }
    }

    private static boolean isCode(String text, int index) {
        final char c = text.charAt(index);
        // A code is a section sign or '&' followed by one of the listed characters, in either
        // case.
        return (c == '\u00a7' || c == '&') && index + 1 < text.length()
                && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(text.charAt(index + 1)) >= 0;
    }

    private static int visibleLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Skips both characters of a code: "&aHi" has a visible length of 2.
            if (isCode(text, i)) i++;
            else length++;
        }
        return length;
    }

    // The colour and format codes still in effect at the end of the text
    private static String lastColors(String text) {
        String colors = "";
        // Stops one short of the end, so a trailing lone '&' is never read as a code.
        for (int i = 0; i < text.length() - 1; i++) {
            if (!isCode(text, i)) continue;
            final char code = Character.toLowerCase(text.charAt(i + 1));
            final String pair = text.substring(i, i + 2);
            // A colour or reset replaces every earlier code, while format codes add to them:
            // "&l&cX&o" gives "&c&o".
            colors = "0123456789abcdefr".indexOf(code) >= 0 ? pair : colors + pair;
            i++;
        }
        return colors;
    }
}
