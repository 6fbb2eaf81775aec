package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.CratesMenu;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A player uses a crate item (an item CratesMenu tags with its marker and the crate's name) on a block: one item is
 * used up and the crate spawns on the block, or at the first free block above where that one is taken, and opens
 * with the round2 animation, its chunk kept loaded
 */
public class MonthlyCrateHitListener implements Listener {
    private final MonthlyCrate plugin;

    public MonthlyCrateHitListener(final MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(final PlayerInteractEvent e) {
        final ItemStack item = e.getItem();
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || item == null || !new NBTItem(item).hasNBTData()) return;
        final NBTItem nbtItem = new NBTItem(item);
        if (!nbtItem.getString(CratesMenu.strings[23]).equals(CratesMenu.strings[4])) return;
        final String crateName = nbtItem.getString(CratesMenu.strings[21]);
        final Crate crate = MonthlyCrate.getCrateManager().findCrateByName(crateName);
        if (crate == null) return;
        e.setCancelled(true);
        item.setAmount(item.getAmount() - 1);
        final Location crateLoc = e.getClickedBlock().getLocation().add(0.0, 1.0, 0.0);
        final Set<Chunk> chunksLoad = new HashSet<>(List.of(crateLoc.getChunk()));
        if (crateLoc.getBlock().getType() == Material.AIR) {
            new MonthlyCrateHitListener$1(this, crateLoc, crate, crateName, e, chunksLoad, false).runTask(this.plugin);
            return;
        }
        final Location finalCrateLoc = crateLoc.clone();
        while (finalCrateLoc.getBlock().getType() != Material.AIR) finalCrateLoc.add(0.0, 1.0, 0.0);
        new MonthlyCrateHitListener$2(this, finalCrateLoc, crate, crateName, e, chunksLoad, false).runTask(this.plugin);
    }
}
