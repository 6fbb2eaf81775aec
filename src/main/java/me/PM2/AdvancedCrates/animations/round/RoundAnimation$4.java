package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$4 extends BukkitRunnable {

    final RoundAnimation animation;

    RoundAnimation$4(RoundAnimation animation) {
        this.animation = animation;
    }


    @Override
    public void run() {
        animation.stands.forEach(s -> {
            s.getStand().remove();
            s.clear();
        });
    }

}
