package me.PM2.AdvancedCrates.animations.breakout;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class BreakoutAnimation$3 extends BukkitRunnable {
    final BreakoutAnimation this$0;
    
    BreakoutAnimation$3(final BreakoutAnimation this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.crate.getPendingRewards().put(String.valueOf(this.this$0.openingId), new GiveOutRewards(String.valueOf(this.this$0.openingId), this.this$0.player, this.this$0.wonRewards, System.currentTimeMillis(), this.this$0.crate));
        Utils.giveRewards(this.this$0.crate, this.this$0.wonRewards, this.this$0.player);
    }
}
