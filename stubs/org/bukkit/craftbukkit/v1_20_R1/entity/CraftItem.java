// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.entity.CraftItem): a dropped item stack.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private ItemStack stack;
    private int pickupDelay = 10;

    public CraftItem(final CraftServer server, final Location location, final ItemStack stack) {
        super(server, location, EntityType.DROPPED_ITEM);
        this.stack = stack.clone();
    }

    @Override public ItemStack getItemStack() { return stack; }
    @Override public void setItemStack(final ItemStack stack) { this.stack = stack.clone(); }
    @Override public int getPickupDelay() { return pickupDelay; }
    @Override public void setPickupDelay(final int delay) { this.pickupDelay = delay; }
}
