package me.PM2.AdvancedCrates.animations.display;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$4$1 extends BukkitRunnable {
   final DisplayAnimation$3 this$1;

   public void run() {
      this.this$1.this$0.mainStand.getStand().remove();
      this.this$1.this$0.mainStand.clear();
      this.this$1.this$0.stands.forEach((stand) -> {
         stand.getStand().remove();
         stand.clear();
      });
      this.this$1.this$0.extraStands.forEach((stand) -> {
         stand.getStand().remove();
         stand.clear();
      });
      this.this$1.this$0.hologram.getStand().remove();
      this.this$1.this$0.hologram.clear();
   }

   DisplayAnimation$3$4$1(DisplayAnimation$3 outer) {
      super();
      this.this$1 = outer;
   }
}
