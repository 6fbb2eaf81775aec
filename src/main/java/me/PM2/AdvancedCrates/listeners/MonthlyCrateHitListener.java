/*
 * Turns a right-click on a block with a tagged crate item into a crate opening. onPlayerInteract
 * checks the item's NBT marker, looks the crate up by the name stored on the item, cancels the
 * event, uses up one item and picks the spawn block. It then hands off to a task on the next tick.
 * That task starts a Round2Animation as an async repeating task every 2 ticks and adds its
 * RepeatingTaskHelper to MonthlyCrate.repeatingTaskHelpers. The two task classes differ only in
 * that the on-block one also flips CrateHitListener's paused flag unless MonthlyCrate is locked.
 */
package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.NBTItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.round.Round2Animation;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.CratesMenu;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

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
        // Only block right-clicks count, so getClickedBlock below has a block. Items with no NBT
        // data stop here.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK || item == null || !new NBTItem(item).hasNBTData()) return;
        final NBTItem nbtItem = new NBTItem(item);
        // The marker tag must hold the crate-item value that CratesMenu writes.
        if (!nbtItem.getString(CratesMenu.strings[23]).equals(CratesMenu.strings[4])) return;
        final String crateName = nbtItem.getString(CratesMenu.strings[21]);
        final Crate crate = MonthlyCrate.getCrateManager().findCrateByName(crateName);
        // An unknown crate name leaves the event uncancelled and the item stack untouched.
        if (crate == null) return;
        e.setCancelled(true);
        // One item is consumed per use, before the crate appears.
        item.setAmount(item.getAmount() - 1);
        // The crate goes on the block above the clicked one: a click on y=64 targets y=65.
        final Location crateLoc = e.getClickedBlock().getLocation().add(0.0, 1.0, 0.0);
        // Climbing keeps x and z, so the block finally used is always in this same chunk.
        final Set<Chunk> chunksLoad = new HashSet<>(List.of(crateLoc.getChunk()));
        if (crateLoc.getBlock().getType() == Material.AIR) {
            new StartOnBlockTask(this, crateLoc, crate, crateName, e, chunksLoad, false).runTask(this.plugin);
            return;
        }
        // Climbs one block at a time to the first air block. For example, with the clicked block
        // at y=64 and solid blocks at 65 and 66, the crate goes to y=67.
        final Location finalCrateLoc = crateLoc.clone();
        while (finalCrateLoc.getBlock().getType() != Material.AIR) finalCrateLoc.add(0.0, 1.0, 0.0);
        new StartAtFreeBlockTask(this, finalCrateLoc, crate, crateName, e, chunksLoad, false).runTask(this.plugin);
    }

    /**
     * Starts the animation when the block right above the clicked one is free.
     */
    static class StartOnBlockTask extends BukkitRunnable {
        final MonthlyCrateHitListener listener;
        final Location crateLoc;
        final PlayerInteractEvent event;
        final Set chunksLoad;
        final Crate crate;
        final String crateName;
        final boolean playPackets;

        StartOnBlockTask(final MonthlyCrateHitListener listener, final Location crateLoc, final Crate crate, final String crateName, final PlayerInteractEvent event, final Set chunksLoad, final boolean playPackets) {
            this.listener = listener;
            this.crateLoc = crateLoc;
            this.crate = crate;
            this.crateName = crateName;
            this.event = event;
            this.chunksLoad = chunksLoad;
            this.playPackets = playPackets;
        }

        @Override
        public void run() {
            final RepeatingTaskHelper repeatingTaskHelper = new RepeatingTaskHelper();
            final boolean paused = CrateHitListener.getPaused();
            // The animation gets a display point offset by (-0.2, heightOffset, 0.7) from the
            // block corner, plus the block location itself. It starts with no delay and repeats
            // every 2 ticks; its task id goes into the helper that the animation also receives.
            repeatingTaskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(repeatingTaskHelper, this.crateLoc.clone().add(-0.2, this.crate.getHeightOffset(), 0.7), this.crate, this.crateName, this.event.getPlayer(), this.chunksLoad, this.crateLoc, this.playPackets), 0L, 2L));
            // The helper is added to the plug-in's shared list of running animations.
            MonthlyCrate.repeatingTaskHelpers.add(repeatingTaskHelper);
            if (MonthlyCrate.isLocked()) {
                return;
            }
            // The flag is read before scheduling and inverted afterwards; while MonthlyCrate is
            // locked it stays unchanged.
            CrateHitListener.setPaused(!paused);
        }
    }

    /**
     * Same start as StartOnBlockTask, for a crate placed after climbing, without touching the
     * paused flag.
     */
    static class StartAtFreeBlockTask extends BukkitRunnable {
        final MonthlyCrateHitListener listener;
        final Location finalCrateLoc;
        final PlayerInteractEvent event;
        final Set chunksLoad;
        final Crate crate;
        final String crateName;
        final boolean playPackets;

        StartAtFreeBlockTask(final MonthlyCrateHitListener listener, final Location finalCrateLoc, final Crate crate, final String crateName, final PlayerInteractEvent event, final Set chunksLoad, final boolean playPackets) {
            this.listener = listener;
            this.finalCrateLoc = finalCrateLoc;
            this.crate = crate;
            this.crateName = crateName;
            this.event = event;
            this.chunksLoad = chunksLoad;
            this.playPackets = playPackets;
        }

        @Override
        public void run() {
            final RepeatingTaskHelper repeatingTaskHelper = new RepeatingTaskHelper();
            repeatingTaskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(repeatingTaskHelper, this.finalCrateLoc.clone().add(-0.2, this.crate.getHeightOffset(), 0.7), this.crate, this.crateName, this.event.getPlayer(), this.chunksLoad, this.finalCrateLoc, this.playPackets), 0L, 2L));
            MonthlyCrate.repeatingTaskHelpers.add(repeatingTaskHelper);
        }
    }
}
