// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryDragEvent), written for this project's calls.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final DragType type;
    /**
     * Not exposed in this stub; Bukkit offers getNewItems, getRawSlots, getInventorySlots and
     * getOldCursor for these fields.
     */
    private final Map<Integer, ItemStack> addedItems;
    private final Set<Integer> containerSlots;
    private final ItemStack oldCursor;
    private ItemStack newCursor;

    public InventoryDragEvent(final InventoryView what, final ItemStack newCursor, final ItemStack oldCursor, final boolean right, final Map<Integer, ItemStack> slots) {
        super(what);
        this.type = right ? DragType.SINGLE : DragType.EVEN;
        this.newCursor = newCursor;
        this.oldCursor = oldCursor;
        this.addedItems = slots;
        final Set<Integer> cs = new HashSet<>();
        for (final Integer slot : slots.keySet()) cs.add(what.convertSlot(slot));
        this.containerSlots = Collections.unmodifiableSet(cs);
    }

    public ItemStack getCursor() { return newCursor; }
    public void setCursor(final ItemStack newCursor) { this.newCursor = newCursor; }
    public DragType getType() { return type; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
