package me.PM2.AdvancedCrates.animations.pyramid;

import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$2$2 extends BukkitRunnable {
   final PyramidAnimation$2 owner;

   PyramidAnimation$2$2(PyramidAnimation$2 owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.animation.outerStands.forEach((stands) -> {
         stands.getStand().remove();
         stands.clear();
      });
   }
}
