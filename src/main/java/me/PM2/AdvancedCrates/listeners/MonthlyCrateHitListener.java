package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A player uses a crate item on a block: the crate would spawn there and open with the round2 animation
 * (MonthlyCrateHitListener$1/$2). The item names its crate in an NBT tag whose key is hidden, so it stops there
 */
public class MonthlyCrateHitListener implements Listener {

    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent e) {
        final ItemStack item = e.getItem();
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || item == null || !new NBTItem(item).b_5()) return;
        // The crate's name is the item's tag under the hidden key CratesMenu writes it with (CratesMenu.java:229): it
        // cannot be read, so no crate is known and nothing spawns
    }
}
