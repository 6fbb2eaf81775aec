package me.PM2.AdvancedCrates.animations.reveal;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$2 extends BukkitRunnable {
   final RevealAnimation this$0;

   RevealAnimation$2(RevealAnimation animation) {
      this.this$0 = animation;
   }

   @Override
   public void run() {
      for (int i = 0; i < this.this$0.data.getRewardAmount(); i++) {
         this.this$0.rewards.add(this.this$0.data.pickReward(new ArrayList<>()));
      }

      for (Reward reward : (List<Reward>) this.this$0.rewards) {
         Object item = this.this$0.spawner.createItemAt(this.this$0.location.clone().add(0.5D, 1.0D, 0.5D), reward.getItemStack(), false, true);
         this.this$0.entities.add(item);
         this.this$0.helpers.add(this.this$0.spawner.getEntityId(item));
         this.this$0.helpers.add(this.this$0.spawner.getEntityWatcher(item));
         this.this$0.helpers.add(this.this$0.spawner.getEntityView(item));
         this.this$0.labels.add(this.this$0.spawner.getEntityTracker(item));
      }

      this.this$0.spawned = true;
   }
}
