package me.PM2.AdvancedCrates.animations.airStrike;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class AirStrikeAnimation$4 extends BukkitRunnable {
    final AirStrikeAnimation this$0;

    AirStrikeAnimation$4(final AirStrikeAnimation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.crate.getPendingRewards().put(String.valueOf(this.this$0.openingId), new GiveOutRewards(String.valueOf(this.this$0.openingId), this.this$0.player, this.this$0.rewards, System.currentTimeMillis(), this.this$0.crate));
        Utils.giveRewards(this.this$0.crate, this.this$0.rewards, this.this$0.player);
    }
}
