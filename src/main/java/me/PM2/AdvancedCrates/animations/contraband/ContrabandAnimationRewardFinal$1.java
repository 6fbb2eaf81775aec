package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimationRewardFinal$1
extends BukkitRunnable {
    final ContrabandAnimationRewardFinal rewardFinal;

    ContrabandAnimationRewardFinal$1(ContrabandAnimationRewardFinal animation) {
        this.rewardFinal = animation;
    }

    /**
     * Each stand holder is removed, cleared and set to null, so a later run sees null and skips
     * it.
     */
    public void run() {
        int key = ContrabandAnimation.getControlFlag();
        this.rewardFinal.firstStands.getStand().remove();
        int i = key;
        if (i != 0 ? this.rewardFinal.firstStands != null : this.rewardFinal.firstStands != null) {
            this.rewardFinal.firstStands.clear();
            this.rewardFinal.firstStands = null;
        }
        // If the second holder is already null, the task ends without touching it.
        if (!(i != 0 ? this.rewardFinal.secondStands != null : this.rewardFinal.secondStands != null)) return;
        this.rewardFinal.secondStands.getStand().remove();
        this.rewardFinal.secondStands.clear();
        this.rewardFinal.secondStands = null;
    }
}
