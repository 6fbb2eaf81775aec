package me.PM2.AdvancedCrates.listeners;

import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.round.Round2Animation;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class MonthlyCrateHitListener$2 extends BukkitRunnable {
    final /* synthetic */ MonthlyCrateHitListener this$0;
    final /* synthetic */ Location val$finalCrateLoc;
    final /* synthetic */ PlayerInteractEvent val$e;
    final /* synthetic */ Set val$chunksLoad;
    final /* synthetic */ Crate val$crate;
    final /* synthetic */ String val$crateName;
    final /* synthetic */ boolean val$playPackets;
    
    MonthlyCrateHitListener$2(final MonthlyCrateHitListener listener, final Location finalCrateLoc, final Crate crate, final String crateName, final PlayerInteractEvent event, final Set chunksLoad, final boolean playPackets) {
        this.this$0 = listener;
        this.val$finalCrateLoc = finalCrateLoc;
        this.val$crate = crate;
        this.val$crateName = crateName;
        this.val$e = event;
        this.val$chunksLoad = chunksLoad;
        this.val$playPackets = playPackets;
    }
    
    @Override
    public void run() {
        final RepeatingTaskHelper repeatingTaskHelper = new RepeatingTaskHelper();
        repeatingTaskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(repeatingTaskHelper, this.val$finalCrateLoc.clone().add(-0.2, this.val$crate.getHeightOffset(), 0.7), this.val$crate, this.val$crateName, this.val$e.getPlayer(), this.val$chunksLoad, this.val$finalCrateLoc, this.val$playPackets), 0L, 2L));
        MonthlyCrate.repeatingTaskHelpers.add(repeatingTaskHelper);
    }
}
