// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack), written for this project's calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type = Material.AIR;
    private int amount;
    private ItemMeta meta;

    protected ItemStack() { }
    public ItemStack(final Material type) { this(type, 1); }
    public ItemStack(final Material type, final int amount) {
        this.type = type;
        this.amount = amount;
    }
    @Deprecated public ItemStack(final Material type, final int amount, final short damage) {
        this(type, amount);
        if (damage != 0) setDurability(damage);
    }
    public ItemStack(final ItemStack stack) {
        this.type = stack.getType();
        this.amount = stack.getAmount();
        if (stack.hasItemMeta()) setItemMeta(stack.getItemMeta());
    }

    public Material getType() { return type; }
    /**
     * Bukkit rejects a null type; this stub stores it, and getMaxStackSize then throws
     * NullPointerException.
     */
    public void setType(final Material type) {
        this.type = type;
        if (meta != null) meta = CraftItemFactory.instance().asMetaFor(meta, type);
    }
    public int getAmount() { return amount; }
    public void setAmount(final int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    @Deprecated public short getDurability() {
        return meta instanceof Damageable ? (short) ((Damageable) meta).getDamage() : 0;
    }
    @Deprecated public void setDurability(final short durability) {
        final ItemMeta m = getItemMeta();
        if (m instanceof Damageable) {
            ((Damageable) m).setDamage(durability);
            setItemMeta(m);
        }
    }

    public int getEnchantmentLevel(final Enchantment ench) { return meta == null ? 0 : meta.getEnchantLevel(ench); }
    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? new HashMap<>() : meta.getEnchants(); }
    public void addEnchantment(final Enchantment ench, final int level) {
        // Bukkit also throws IllegalArgumentException when the enchantment cannot be applied to
        // this item; this stub checks only the level bounds.
        if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
        }
        addUnsafeEnchantment(ench, level);
    }
    public void addUnsafeEnchantment(final Enchantment ench, final int level) {
        final ItemMeta m = getItemMeta();
        if (m != null) {
            m.addEnchant(ench, level, true);
            setItemMeta(m);
        }
    }
    public int removeEnchantment(final Enchantment ench) {
        final int level = getEnchantmentLevel(ench);
        if (level != 0) {
            final ItemMeta m = getItemMeta();
            m.removeEnchant(ench);
            setItemMeta(m);
        }
        return level;
    }

    public ItemMeta getItemMeta() { return meta == null ? CraftItemFactory.instance().getItemMeta(type) : meta.clone(); }
    public boolean hasItemMeta() { return meta != null && !CraftItemFactory.instance().equals(meta, null); }
    public boolean setItemMeta(final ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (!CraftItemFactory.instance().isApplicable(itemMeta, type)) return false;
        // Bukkit also lets the item factory update the type from the meta, and clones the meta
        // when the factory hands back the caller's own object; this stub does neither.
        meta = CraftItemFactory.instance().asMetaFor(itemMeta, type);
        if (CraftItemFactory.instance().equals(meta, null)) meta = null;
        return true;
    }

    public boolean isSimilar(final ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return type == stack.getType() && (hasItemMeta() ? stack.hasItemMeta() && CraftItemFactory.instance().equals(meta, stack.meta) : !stack.hasItemMeta());
    }

    @Override public boolean equals(final Object obj) {
        return this == obj || obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }
    @Override public int hashCode() { return Objects.hash(type, amount, hasItemMeta() ? meta.hashCode() : 0); }

    @Override public ItemStack clone() {
        try {
            final ItemStack itemStack = (ItemStack) super.clone();
            if (meta != null) itemStack.meta = meta.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta : "") + '}';
    }
}
