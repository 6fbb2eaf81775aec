package me.PM2.AdvancedCrates.animations.reveal;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$1$1 extends BukkitRunnable {
   final RevealAnimation$1 this$1;

   RevealAnimation$1$1(RevealAnimation$1 animationTask) {
      this.this$1 = animationTask;
   }

   @Override
   public void run() {
      this.this$1.this$0.stop();
      this.this$1.this$0.done = true;
      this.this$1.this$0.items.forEach(Item::remove);
      this.this$1.this$0.display.setActive(true);
      this.this$1.this$0.particles.setActive(true);
      RevealAnimation animation = this.this$1.this$0;
      if (animation.effect != null) {
         animation.effect.setActive(true);
      }

      animation.finish();
   }
}
