package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$11 extends BukkitRunnable {

    final Player player;
    final RoundAnimation animation;

    RoundAnimation$11(RoundAnimation animation, Player player) {
        this.animation = animation;
        this.player = player;
    }


    @Override
    public void run() {
        player.sendBlockChange(animation.location, animation.location.getBlock().getType(), animation.location.getBlock().getData());
    }

}
