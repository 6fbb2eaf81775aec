package me.PM2.AdvancedCrates.animations.reveal;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$1 extends BukkitRunnable {
   final Crate val$crate;
   final Player val$pl;
   final RevealAnimation this$0;

   RevealAnimation$1(RevealAnimation animation, Crate crate, Player player) {
      this.this$0 = animation;
      this.val$crate = crate;
      this.val$pl = player;
   }

   @Override
   public void run() {
      (new RevealAnimation$1$1(this)).runTaskLater(MonthlyCrate.getPlugin(), 160L);
      (new RevealAnimation$1$2(this)).runTaskLater(MonthlyCrate.getPlugin(), 160L);
   }
}
