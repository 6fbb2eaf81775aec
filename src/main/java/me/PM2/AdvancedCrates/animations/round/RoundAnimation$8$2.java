package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$8$2 extends BukkitRunnable {

    final RoundAnimation$8 parent;

    RoundAnimation$8$2(RoundAnimation$8 parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.outer.player.sendBlockChange(parent.outer.location, parent.outer.location.getBlock().getType(), parent.outer.location.getBlock().getData());
    }

}
