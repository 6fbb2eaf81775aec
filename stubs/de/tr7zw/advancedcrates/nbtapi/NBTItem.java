// Stand-in for Item-NBT-API's NBTItem (relocated copy): tags kept in the item meta's persistent data.
package de.tr7zw.advancedcrates.nbtapi;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NBTItem {
    private static final String NAMESPACE = "nbt";
    private final ItemStack item;

    public NBTItem(final ItemStack item) {
        this.item = item.clone();
    }

    public ItemStack getItem() {
        return this.item;
    }

    public void setString(final String key, final String value) {
        this.set(key, PersistentDataType.STRING, value);
    }

    /** Sets a double tag. */
    public void setDouble(final String key, final Double value) {
        this.set(key, PersistentDataType.DOUBLE, value);
    }

    /** Sets a long tag. */
    public void setLong(final String key, final Long value) {
        this.set(key, PersistentDataType.LONG, value);
    }

    /** Whether the item carries any tag data. */
    public boolean hasNBTData() {
        return this.item.hasItemMeta();
    }

    /** Whether the item has a tag of this name. */
    public boolean hasKey(final String key) {
        return this.item.hasItemMeta() && this.item.getItemMeta().getPersistentDataContainer().getKeys().contains(tagKey(key));
    }

    /** The string tag of this name, or "" when there is none. */
    public String getString(final String key) {
        if (!this.item.hasItemMeta()) {
            return "";
        }
        final PersistentDataContainer data = this.item.getItemMeta().getPersistentDataContainer();
        final NamespacedKey tagKey = tagKey(key);
        return data.has(tagKey, PersistentDataType.STRING) ? data.get(tagKey, PersistentDataType.STRING) : "";
    }

    private <T> void set(final String key, final PersistentDataType<T, T> type, final T value) {
        final ItemMeta meta = this.item.getItemMeta();
        meta.getPersistentDataContainer().set(tagKey(key), type, value);
        this.item.setItemMeta(meta);
    }

    // NBT tag names are free text; a namespaced key allows only [a-z0-9/._-] and no empty key, so other
    // characters are written as _<hex>_ after a fixed prefix
    private static NamespacedKey tagKey(final String key) {
        final StringBuilder name = new StringBuilder("tag/");
        for (final char ch : key.toCharArray()) {
            if (ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9' || ch == '.' || ch == '-') {
                name.append(ch);
            } else {
                name.append('_').append(Integer.toHexString(ch)).append('_');
            }
        }
        return new NamespacedKey(NAMESPACE, name.toString());
    }
}
