package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimationRewardFinal$2
extends BukkitRunnable {
    final ContrabandAnimationRewardFinal rewardFinal;

    ContrabandAnimationRewardFinal$2(ContrabandAnimationRewardFinal animation) {
        this.rewardFinal = animation;
    }

    /**
     * Removes the second stand, then clears its holder and nulls the field so it is not reused.
     */
    public void run() {
        int n = ContrabandAnimation.getStateFlag();
        this.rewardFinal.secondStands.getStand().remove();
        int n2 = n;
        if (!(n2 != 0 ? this.rewardFinal.secondStands != null : this.rewardFinal.secondStands != null)) return;
        this.rewardFinal.secondStands.clear();
        this.rewardFinal.secondStands = null;
    }
}
