package me.PM2.AdvancedCrates.animations.pyramid;

import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$2$1 extends BukkitRunnable {
   final int finalI;
   final PyramidAnimation owner;

   PyramidAnimation$2$1(PyramidAnimation owner, int finalI) {
      this.owner = owner;
      this.finalI = finalI;
   }

   @Override
   public void run() {
      this.owner.standRows.get(this.finalI).forEach((stands) -> {
         stands.getStand().remove();
         stands.clear();
      });
      this.owner.stands.get(this.finalI).getStand().remove();
      this.owner.stands.get(this.finalI).clear();
   }
}
