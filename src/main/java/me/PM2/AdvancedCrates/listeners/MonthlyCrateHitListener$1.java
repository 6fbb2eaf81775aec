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

class MonthlyCrateHitListener$1 extends BukkitRunnable {
    final /* synthetic */ MonthlyCrateHitListener this$0;
    final /* synthetic */ Location val$crateLoc;
    final /* synthetic */ PlayerInteractEvent val$e;
    final /* synthetic */ Set val$chunksLoad;
    final /* synthetic */ Crate val$crate;
    final /* synthetic */ String val$crateName;
    final /* synthetic */ boolean val$playPackets;
    
    MonthlyCrateHitListener$1(final MonthlyCrateHitListener listener, final Location crateLoc, final Crate crate, final String crateName, final PlayerInteractEvent event, final Set chunksLoad, final boolean playPackets) {
        this.this$0 = listener;
        this.val$crateLoc = crateLoc;
        this.val$crate = crate;
        this.val$crateName = crateName;
        this.val$e = event;
        this.val$chunksLoad = chunksLoad;
        this.val$playPackets = playPackets;
    }
    
    @Override
    public void run() {
        final RepeatingTaskHelper repeatingTaskHelper = new RepeatingTaskHelper();
        final boolean paused = CrateHitListener.getPaused();
        repeatingTaskHelper.setTaskId(Bukkit.getServer().getScheduler().scheduleAsyncRepeatingTask(MonthlyCrate.getInstance(), new Round2Animation(repeatingTaskHelper, this.val$crateLoc.clone().add(-0.2, this.val$crate.getHeightOffset(), 0.7), this.val$crate, this.val$crateName, this.val$e.getPlayer(), this.val$chunksLoad, this.val$crateLoc, this.val$playPackets), 0L, 2L));
        MonthlyCrate.repeatingTaskHelpers.add(repeatingTaskHelper);
        if (MonthlyCrate.isLocked()) {
            return;
        }
        CrateHitListener.setPaused(!paused);
    }
}
