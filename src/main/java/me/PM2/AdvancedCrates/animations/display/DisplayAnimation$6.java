package me.PM2.AdvancedCrates.animations.display;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$6 extends BukkitRunnable {
   final String finalName;
   final DisplayAnimation this$0;

   public void run() {
      this.this$0.hologram = new ArmorStands((new ArmorStandBuilder(this.this$0.location.clone().add(0.5D, 0.8D, 0.5D))).hide().setSmall().disableGravity().setCustomName(true, this.finalName).build());
   }

   DisplayAnimation$6(DisplayAnimation animation, String name) {
      super();
      this.this$0 = animation;
      this.finalName = name;
   }
}
