package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.scheduler.BukkitRunnable;

class InventoryActionListener$2 extends BukkitRunnable {
    final /* synthetic */ InventoryActionListener this$0;
    final /* synthetic */ NBTItem val$nbti;
    final /* synthetic */ InventoryClickEvent val$e;
    
    InventoryActionListener$2(final InventoryActionListener listener, final InventoryClickEvent event, final NBTItem item) {
        this.this$0 = listener;
        this.val$e = event;
        this.val$nbti = item;
    }
    
    @Override
    public void run() {
        this.val$e.getWhoClicked().getInventory().forEach(itemStack -> {
            final boolean active = CrateHitListener.isActive();
            if (active) {
                if (itemStack == null) {
                    return;
                }
                if (itemStack.getType() == Material.AIR) {
                    return;
                }
            }
            if (itemStack.isSimilar(this.val$nbti.getItem())) {
                this.val$e.getWhoClicked().getInventory().remove(itemStack);
            }
        });
    }
}
