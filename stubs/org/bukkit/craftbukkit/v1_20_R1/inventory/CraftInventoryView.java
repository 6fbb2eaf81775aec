// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventoryView): an open menu over the player's inventory.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final String originalTitle;
    private String title;

    public CraftInventoryView(final HumanEntity player, final Inventory top, final String title) {
        this.player = player;
        this.top = top;
        this.originalTitle = title;
        this.title = title;
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return player.getInventory(); }
    @Override public HumanEntity getPlayer() { return player; }
    @Override public InventoryType getType() { return top.getType(); }
    @Override public String getTitle() { return title; }
    @Override public String getOriginalTitle() { return originalTitle; }
    /**
     * Only replaces the stored title; CraftBukkit also sends the new title to the client's open
     * window.
     */
    @Override public void setTitle(final String title) { this.title = title; }
}
