package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8$2 extends BukkitRunnable {

    final RoundAnimation$8 parent;

    RoundAnimation$8$2(RoundAnimation$8 parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.animation.player.sendBlockChange(parent.animation.blockLocation, parent.animation.blockLocation.getBlock().getType(), parent.animation.blockLocation.getBlock().getData());
    }

}
