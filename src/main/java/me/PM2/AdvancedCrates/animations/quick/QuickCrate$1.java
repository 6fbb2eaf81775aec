package me.PM2.AdvancedCrates.animations.quick;

import org.bukkit.scheduler.BukkitRunnable;

class QuickCrate$1 extends BukkitRunnable {
   final QuickCrate quickCrate;

   QuickCrate$1(QuickCrate quickCrate) {
      this.quickCrate = quickCrate;
   }

   public void run() {
      this.quickCrate.ended = true;
      this.quickCrate.finish();
   }
}
