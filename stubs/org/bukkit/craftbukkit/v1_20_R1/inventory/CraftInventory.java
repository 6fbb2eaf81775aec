// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventory): slots of item stacks.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    private final InventoryType type;
    private final InventoryHolder holder;
    private final String title;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(final InventoryHolder holder, final InventoryType type, final int size, final String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }

    /** Slots that addItem/firstEmpty use. */
    protected int storageSize() { return items.length; }

    private static boolean empty(final ItemStack item) { return item == null || item.getType().isAir() || item.getAmount() <= 0; }

    @Override public int getSize() { return items.length; }
    @Override public int getMaxStackSize() { return 64; }
    @Override public ItemStack getItem(final int index) {
        if (empty(items[index])) items[index] = null;
        return items[index];
    }
    @Override public void setItem(final int index, final ItemStack item) { items[index] = empty(item) ? null : item.clone(); }

    @Override public HashMap<Integer, ItemStack> addItem(final ItemStack... stacks) {
        final HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            final ItemStack item = stacks[i];
            // This stub skips null, air and empty stacks, where CraftBukkit throws
            // IllegalArgumentException for a null element.
            if (empty(item)) continue;
            int toAdd = item.getAmount();
            final int max = Math.min(item.getMaxStackSize(), getMaxStackSize());
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                final ItemStack here = getItem(slot);
                if (here != null && here.isSimilar(item) && here.getAmount() < max) {
                    final int moved = Math.min(max - here.getAmount(), toAdd);
                    here.setAmount(here.getAmount() + moved);
                    toAdd -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && toAdd > 0; slot++) {
                if (getItem(slot) == null) {
                    final ItemStack stack = item.clone();
                    stack.setAmount(Math.min(max, toAdd));
                    items[slot] = stack;
                    toAdd -= stack.getAmount();
                }
            }
            if (toAdd > 0) {
                final ItemStack left = item.clone();
                left.setAmount(toAdd);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    @Override public HashMap<Integer, ItemStack> removeItem(final ItemStack... stacks) {
        final HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            final ItemStack item = stacks[i];
            // This stub also skips a null element here, instead of throwing as CraftBukkit does.
            if (empty(item)) continue;
            int toDelete = item.getAmount();
            for (int slot = 0; slot < items.length && toDelete > 0; slot++) {
                final ItemStack here = getItem(slot);
                if (here != null && here.isSimilar(item)) {
                    final int removed = Math.min(here.getAmount(), toDelete);
                    here.setAmount(here.getAmount() - removed);
                    if (here.getAmount() <= 0) items[slot] = null;
                    toDelete -= removed;
                }
            }
            if (toDelete > 0) {
                final ItemStack left = item.clone();
                left.setAmount(toDelete);
                leftover.put(i, left);
            }
        }
        return leftover;
    }

    @Override public ItemStack[] getContents() {
        final ItemStack[] out = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) out[i] = getItem(i);
        return out;
    }
    @Override public void setContents(final ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size (" + contents.length + "); expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }
    @Override public ItemStack[] getStorageContents() { return Arrays.copyOf(getContents(), storageSize()); }

    @Override public boolean contains(final Material material) { return first(material) >= 0; }
    @Override public boolean contains(final ItemStack item) { return item != null && first(item) >= 0; }
    @Override public boolean contains(final Material material, final int amount) {
        int total = 0;
        for (final ItemStack i : getContents()) if (i != null && i.getType() == material) total += i.getAmount();
        return total >= amount;
    }
    @Override public boolean contains(final ItemStack item, final int amount) {
        if (item == null) return false;
        int count = 0;
        for (final ItemStack i : getContents()) if (item.equals(i)) count++;
        return count >= amount;
    }
    @Override public boolean containsAtLeast(final ItemStack item, final int amount) {
        if (item == null) return false;
        int total = 0;
        for (final ItemStack i : getContents()) if (item.isSimilar(i)) total += i.getAmount();
        return total >= amount;
    }
    @Override public HashMap<Integer, ? extends ItemStack> all(final Material material) {
        final HashMap<Integer, ItemStack> slots = new HashMap<>();
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) slots.put(i, items[i]);
        return slots;
    }
    @Override public int first(final Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) return i;
        return -1;
    }
    @Override public int first(final ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) return i;
        return -1;
    }
    @Override public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }
    @Override public boolean isEmpty() {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null) return false;
        return true;
    }
    @Override public void remove(final Material material) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].getType() == material) items[i] = null;
    }
    @Override public void remove(final ItemStack item) {
        for (int i = 0; i < items.length; i++) if (getItem(i) != null && items[i].equals(item)) items[i] = null;
    }
    @Override public void clear(final int index) { items[index] = null; }
    @Override public void clear() { Arrays.fill(items, null); }
    @Override public List<HumanEntity> getViewers() { return viewers; }
    @Override public InventoryType getType() { return type; }
    @Override public InventoryHolder getHolder() { return holder; }
    /**
     * In this stub, the iterator walks a copied array, so set() through it leaves the slots
     * unchanged; CraftBukkit's iterator writes back with setItem.
     */
    @Override public ListIterator<ItemStack> iterator() { return Arrays.asList(getContents()).listIterator(); }
    @Override public Location getLocation() { return holder instanceof Entity ? ((Entity) holder).getLocation() : null; }
}
