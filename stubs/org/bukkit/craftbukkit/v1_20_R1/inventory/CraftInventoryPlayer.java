// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventoryPlayer): 36 storage slots (0-8 hotbar), armour 36-39, off hand 40.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final HumanEntity owner;
    private int heldSlot;

    public CraftInventoryPlayer(final HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, "Inventory");
        this.owner = owner;
    }

    @Override protected int storageSize() { return 36; }

    private ItemStack orAir(final ItemStack item) { return item == null ? new ItemStack(Material.AIR, 0) : item; }

    @Override public ItemStack[] getArmorContents() { return new ItemStack[] {getItem(36), getItem(37), getItem(38), getItem(39)}; }
    @Override public ItemStack getHelmet() { return getItem(39); }
    @Override public void setHelmet(final ItemStack helmet) { setItem(39, helmet); }
    @Override public ItemStack getChestplate() { return getItem(38); }
    @Override public void setChestplate(final ItemStack chestplate) { setItem(38, chestplate); }
    @Override public ItemStack getLeggings() { return getItem(37); }
    @Override public void setLeggings(final ItemStack leggings) { setItem(37, leggings); }
    @Override public ItemStack getBoots() { return getItem(36); }
    @Override public void setBoots(final ItemStack boots) { setItem(36, boots); }
    @Override public ItemStack getItemInMainHand() { return orAir(getItem(heldSlot)); }
    @Override public void setItemInMainHand(final ItemStack item) { setItem(heldSlot, item); }
    @Override public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    @Override public void setItemInOffHand(final ItemStack item) { setItem(40, item); }
    @Override @Deprecated public ItemStack getItemInHand() { return getItemInMainHand(); }
    @Override @Deprecated public void setItemInHand(final ItemStack stack) { setItemInMainHand(stack); }
    @Override public int getHeldItemSlot() { return heldSlot; }
    /**
     * Only stores the index, after the same 0 to 8 range check; CraftBukkit also sends the new
     * held slot to the player's client.
     */
    @Override public void setHeldItemSlot(final int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        this.heldSlot = slot;
    }
    @Override public ItemStack getItem(final EquipmentSlot slot) { return orAir(getItem(index(slot))); }
    @Override public void setItem(final EquipmentSlot slot, final ItemStack item) { setItem(index(slot), item); }
    private int index(final EquipmentSlot slot) {
        switch (slot) {
            case HAND: return heldSlot;
            case OFF_HAND: return 40;
            case FEET: return 36;
            case LEGS: return 37;
            case CHEST: return 38;
            default: return 39;
        }
    }
    @Override public HumanEntity getHolder() { return owner; }
}
