package me.PM2.AdvancedCrates.animations.minion;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class MinionAnimation$3 extends BukkitRunnable
{
    final /* synthetic */ MinionAnimation this$0;
    
    MinionAnimation$3(final MinionAnimation this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.crate.getPendingRewards().put(this.this$0.openId + "", new GiveOutRewards(this.this$0.openId + "", this.this$0.player, this.this$0.rewards, System.currentTimeMillis(), this.this$0.crate));
        Utils.giveRewards(this.this$0.crate, this.this$0.rewards, this.this$0.player);
    }
}
