package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimationReward$1 extends BukkitRunnable {
    final ContrabandAnimationReward this$0;

    ContrabandAnimationReward$1(final ContrabandAnimationReward this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        final int flowState = ContrabandAnimation.getFlowState();
        this.this$0.rewardStand.getStand().remove();
        if (flowState == 0) {
            if (this.this$0.rewardStand == null) {
                return;
            }
        }
        this.this$0.rewardStand.clear();
        this.this$0.rewardStand = null;
    }
}
