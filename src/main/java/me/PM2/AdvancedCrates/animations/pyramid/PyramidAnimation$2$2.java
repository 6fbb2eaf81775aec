package me.PM2.AdvancedCrates.animations.pyramid;

import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$2$2 extends BukkitRunnable {
   final PyramidAnimation owner;

   PyramidAnimation$2$2(PyramidAnimation owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.outerStands.forEach((stands) -> {
         stands.getStand().remove();
         stands.clear();
      });
   }
}
