package me.PM2.AdvancedCrates.animations.display;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$2 extends BukkitRunnable {
   final DisplayAnimation this$0;

   public void run() {
      this.this$0.task.cancel();
   }

   DisplayAnimation$2(DisplayAnimation animation) {
      super();
      this.this$0 = animation;
   }
}
