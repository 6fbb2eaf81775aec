// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent), written for this project's calls.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final ClickType click;
    private final InventoryAction action;
    /**
     * No getSlotType here, unlike Bukkit; the type only steers getCurrentItem and setCurrentItem.
     */
    private final InventoryType.SlotType slot_type;
    private final int whichSlot;
    private final int rawSlot;
    private ItemStack current;
    /**
     * Kept but never returned; Bukkit hands it out through getHotbarButton, -1 when no number key
     * was used.
     */
    private final int hotbarKey;

    public InventoryClickEvent(final InventoryView view, final InventoryType.SlotType type, final int slot, final ClickType click, final InventoryAction action) {
        this(view, type, slot, click, action, -1);
    }

    public InventoryClickEvent(final InventoryView view, final InventoryType.SlotType type, final int slot, final ClickType click, final InventoryAction action, final int key) {
        super(view);
        this.slot_type = type;
        this.rawSlot = slot;
        this.whichSlot = slot < 0 ? slot : view.convertSlot(slot);
        this.click = click;
        this.action = action;
        this.hotbarKey = key;
    }

    public ItemStack getCursor() { return getView().getCursor(); }
    @Deprecated public void setCursor(final ItemStack stack) { getView().setCursor(stack); }
    public ItemStack getCurrentItem() {
        if (slot_type == InventoryType.SlotType.OUTSIDE) return current;
        return getView().getItem(rawSlot);
    }
    public void setCurrentItem(final ItemStack stack) {
        if (slot_type == InventoryType.SlotType.OUTSIDE) current = stack;
        else getView().setItem(rawSlot, stack);
    }
    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isLeftClick() { return click.isLeftClick(); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public int getSlot() { return whichSlot; }
    public int getRawSlot() { return rawSlot; }
    public InventoryAction getAction() { return action; }
    public ClickType getClick() { return click; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
