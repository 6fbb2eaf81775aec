// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftMetaItem): the meta of every item (name, lore, enchantments, flags, data).
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.craftbukkit.v1_20_R1.persistence.CraftPersistentDataContainer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

public class CraftMetaItem implements ItemMeta, Damageable {
    private String displayName;
    private String localizedName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private int damage;
    private CraftPersistentDataContainer persistentDataContainer = new CraftPersistentDataContainer();

    CraftMetaItem() { }

    CraftMetaItem(final CraftMetaItem meta) {
        if (meta == null) return;
        this.displayName = meta.displayName;
        this.localizedName = meta.localizedName;
        this.lore = meta.lore == null ? null : new ArrayList<>(meta.lore);
        this.customModelData = meta.customModelData;
        this.enchantments = new LinkedHashMap<>(meta.enchantments);
        this.flags = meta.flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(meta.flags);
        this.unbreakable = meta.unbreakable;
        this.damage = meta.damage;
        this.persistentDataContainer = meta.persistentDataContainer.copy();
    }

    /** True when nothing is set, so the item counts as having no meta. */
    boolean isEmpty() {
        return displayName == null && localizedName == null && lore == null && customModelData == null && enchantments.isEmpty() && flags.isEmpty()
                && !unbreakable && damage == 0 && persistentDataContainer.isEmpty();
    }

    /** The fields only this meta type has match those of the other meta (or, for another type, are unset). */
    boolean extraMatches(final CraftMetaItem other) { return true; }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override public void setDisplayName(final String name) { this.displayName = name == null || name.isEmpty() ? null : name; }
    @Override public boolean hasLocalizedName() { return localizedName != null; }
    @Override public String getLocalizedName() { return localizedName == null ? "" : localizedName; }
    @Override public void setLocalizedName(final String name) { this.localizedName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(final List<String> lore) {
        if (lore == null || lore.isEmpty()) {
            this.lore = null;
            return;
        }
        this.lore = new ArrayList<>();
        for (final String line : lore) this.lore.add(line == null ? "" : line);
    }
    @Override public boolean hasCustomModelData() { return customModelData != null; }
    @Override public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }
    @Override public void setCustomModelData(final Integer data) { this.customModelData = data; }
    @Override public boolean hasEnchants() { return !enchantments.isEmpty(); }
    @Override public boolean hasEnchant(final Enchantment ench) { return enchantments.containsKey(ench); }
    @Override public int getEnchantLevel(final Enchantment ench) { return enchantments.getOrDefault(ench, 0); }
    @Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchantments); }
    @Override public boolean addEnchant(final Enchantment ench, final int level, final boolean ignoreRestrictions) {
        if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
            final Integer old = enchantments.put(ench, level);
            return old == null || old != level;
        }
        return false;
    }
    @Override public boolean removeEnchant(final Enchantment ench) { return enchantments.remove(ench) != null; }
    /**
     * Always false in this stub; CraftBukkit checks each enchantment already on the item for a
     * conflict with the given one.
     */
    @Override public boolean hasConflictingEnchant(final Enchantment ench) { return false; }
    @Override public void addItemFlags(final ItemFlag... itemFlags) { for (final ItemFlag f : itemFlags) flags.add(f); }
    @Override public void removeItemFlags(final ItemFlag... itemFlags) { for (final ItemFlag f : itemFlags) flags.remove(f); }
    @Override public Set<ItemFlag> getItemFlags() { return flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags); }
    @Override public boolean hasItemFlag(final ItemFlag flag) { return flags.contains(flag); }
    @Override public boolean isUnbreakable() { return unbreakable; }
    @Override public void setUnbreakable(final boolean unbreakable) { this.unbreakable = unbreakable; }
    @Override public boolean hasDamage() { return damage > 0; }
    @Override public int getDamage() { return damage; }
    @Override public void setDamage(final int damage) { this.damage = damage; }
    @Override public PersistentDataContainer getPersistentDataContainer() { return persistentDataContainer; }

    @Override public CraftMetaItem clone() {
        try {
            final CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.lore = lore == null ? null : new ArrayList<>(lore);
            clone.enchantments = new LinkedHashMap<>(enchantments);
            clone.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            clone.persistentDataContainer = persistentDataContainer.copy();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override public final boolean equals(final Object object) {
        if (object == this) return true;
        if (!(object instanceof CraftMetaItem)) return false;
        final CraftMetaItem o = (CraftMetaItem) object;
        return Objects.equals(displayName, o.displayName) && Objects.equals(localizedName, o.localizedName) && Objects.equals(lore, o.lore)
                && Objects.equals(customModelData, o.customModelData) && enchantments.equals(o.enchantments) && flags.equals(o.flags)
                && unbreakable == o.unbreakable && damage == o.damage && persistentDataContainer.equals(o.persistentDataContainer)
                && extraMatches(o) && o.extraMatches(this);
    }

    @Override public int hashCode() { return Objects.hash(displayName, localizedName, lore, customModelData, enchantments, flags, unbreakable, damage, persistentDataContainer); }

    /**
     * Shows only the class name, display name, lore, enchantment count and data; CraftBukkit
     * prints the whole serialized meta.
     */
    @Override public String toString() {
        return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", enchants=" + enchantments.size() + ", data=" + persistentDataContainer + "}";
    }
}
