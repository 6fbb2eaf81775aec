// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaEnchantedBook): a book's stored enchantments.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    CraftMetaEnchantedBook(final CraftMetaItem meta) {
        super(meta);
        if (meta instanceof CraftMetaEnchantedBook) this.enchantments = new LinkedHashMap<>(((CraftMetaEnchantedBook) meta).enchantments);
    }

    @Override boolean isEmpty() { return super.isEmpty() && enchantments.isEmpty(); }
    @Override boolean extraMatches(final CraftMetaItem other) {
        return other instanceof CraftMetaEnchantedBook ? enchantments.equals(((CraftMetaEnchantedBook) other).enchantments) : enchantments.isEmpty();
    }

    @Override public boolean hasStoredEnchants() { return !enchantments.isEmpty(); }
    @Override public boolean hasStoredEnchant(final Enchantment ench) { return enchantments.containsKey(ench); }
    @Override public int getStoredEnchantLevel(final Enchantment ench) { return enchantments.getOrDefault(ench, 0); }
    @Override public Map<Enchantment, Integer> getStoredEnchants() { return new LinkedHashMap<>(enchantments); }
    @Override public boolean addStoredEnchant(final Enchantment ench, final int level, final boolean ignoreRestrictions) {
        if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            final Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }
    @Override public boolean removeStoredEnchant(final Enchantment ench) { return enchantments.remove(ench) != null; }
    @Override public CraftMetaEnchantedBook clone() {
        final CraftMetaEnchantedBook clone = (CraftMetaEnchantedBook) super.clone();
        clone.enchantments = new LinkedHashMap<>(enchantments);
        return clone;
    }
}
