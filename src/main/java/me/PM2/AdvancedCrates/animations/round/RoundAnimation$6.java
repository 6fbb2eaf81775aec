package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$6 extends BukkitRunnable {

    final List rewards;
    final RoundAnimation animation;

    RoundAnimation$6(RoundAnimation animation, List list) {
        this.animation = animation;
        this.rewards = list;
    }


    @Override
    public void run() {
        animation.crate.getPendingRewards().put(animation.id + "", new GiveOutRewards(animation.id + "", animation.player, rewards, System.currentTimeMillis(), animation.crate));

    }

}
