// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView), written for this project's calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();
    public abstract InventoryType getType();
    public abstract String getTitle();
    public abstract String getOriginalTitle();
    public abstract void setTitle(String title);

    public void setItem(final int slot, final ItemStack item) {
        final Inventory inventory = getInventory(slot);
        if (inventory != null) inventory.setItem(convertSlot(slot), item);
    }

    public ItemStack getItem(final int slot) {
        final Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public final void setCursor(final ItemStack item) { getPlayer().setItemOnCursor(item); }
    public final ItemStack getCursor() { return getPlayer().getItemOnCursor(); }

    public final Inventory getInventory(final int rawSlot) {
        // Bukkit returns null only for OUTSIDE and -1, and throws IllegalArgumentException for any
        // other negative slot or any slot at or past countSlots; this stub returns null for all of
        // them.
        if (rawSlot == OUTSIDE || rawSlot < 0) return null;
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : rawSlot < countSlots() ? getBottomInventory() : null;
    }

    /** Raw slot to slot of its inventory; the player's bottom part is laid out as in a chest view (9..35, then hotbar 0..8). */
    public final int convertSlot(final int rawSlot) {
        final int top = getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        final int slot = rawSlot - top;
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public final void close() { getPlayer().closeInventory(); }
    public final int countSlots() { return getTopInventory().getSize() + 36; }
}
