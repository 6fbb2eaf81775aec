package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$10 extends BukkitRunnable {

    final Player player;
    final RoundAnimation animation;

    RoundAnimation$10(RoundAnimation animation, Player player) {
        this.animation = animation;
        this.player = player;
    }


    @Override
    public void run() {
        player.sendBlockChange(animation.location, Material.AIR, (byte) 0);
    }

}
