// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftEntityEquipment): a living entity's worn and held items.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class CraftEntityEquipment implements EntityEquipment {
    private final LivingEntity entity;
    private final ItemStack[] slots = new ItemStack[EquipmentSlot.values().length];

    public CraftEntityEquipment(final LivingEntity entity) { this.entity = entity; }

    @Override public ItemStack getItem(final EquipmentSlot slot) {
        if (entity instanceof HumanEntity) return ((HumanEntity) entity).getInventory().getItem(slot);
        final ItemStack item = slots[slot.ordinal()];
        return item == null ? new ItemStack(Material.AIR, 0) : item.clone();
    }
    @Override public void setItem(final EquipmentSlot slot, final ItemStack item) {
        if (entity instanceof HumanEntity) ((HumanEntity) entity).getInventory().setItem(slot, item);
        else slots[slot.ordinal()] = item == null || item.getType().isAir() ? null : item.clone();
    }
    @Override public ItemStack getItemInMainHand() { return getItem(EquipmentSlot.HAND); }
    @Override public void setItemInMainHand(final ItemStack item) { setItem(EquipmentSlot.HAND, item); }
    @Override public ItemStack getItemInOffHand() { return getItem(EquipmentSlot.OFF_HAND); }
    @Override public void setItemInOffHand(final ItemStack item) { setItem(EquipmentSlot.OFF_HAND, item); }
    @Override @Deprecated public ItemStack getItemInHand() { return getItemInMainHand(); }
    @Override @Deprecated public void setItemInHand(final ItemStack stack) { setItemInMainHand(stack); }
    @Override public ItemStack getHelmet() { return getItem(EquipmentSlot.HEAD); }
    @Override public void setHelmet(final ItemStack helmet) { setItem(EquipmentSlot.HEAD, helmet); }
    @Override public ItemStack getChestplate() { return getItem(EquipmentSlot.CHEST); }
    @Override public void setChestplate(final ItemStack chestplate) { setItem(EquipmentSlot.CHEST, chestplate); }
    @Override public ItemStack getLeggings() { return getItem(EquipmentSlot.LEGS); }
    @Override public void setLeggings(final ItemStack leggings) { setItem(EquipmentSlot.LEGS, leggings); }
    @Override public ItemStack getBoots() { return getItem(EquipmentSlot.FEET); }
    @Override public void setBoots(final ItemStack boots) { setItem(EquipmentSlot.FEET, boots); }
    @Override public ItemStack[] getArmorContents() { return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()}; }
    @Override public void clear() { for (final EquipmentSlot slot : EquipmentSlot.values()) setItem(slot, null); }
    @Override public Entity getHolder() { return entity; }
}
