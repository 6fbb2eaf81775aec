package me.PM2.AdvancedCrates.animations.reveal;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$3 extends BukkitRunnable {
   final RevealAnimation this$0;

   RevealAnimation$3(RevealAnimation animation) {
      this.this$0 = animation;
   }

   @Override
   public void run() {
      this.this$0.data.getPendingRewards().put("" + this.this$0.id, new GiveOutRewards("" + this.this$0.id, this.this$0.crate, this.this$0.rewards, System.currentTimeMillis(), this.this$0.data));
      Utils.giveRewards(this.this$0.data, this.this$0.rewards, this.this$0.crate);
   }
}
