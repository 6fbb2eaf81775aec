package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$5$2 extends BukkitRunnable {

    final RoundAnimation parent;

    RoundAnimation$5$2(RoundAnimation parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.roundStands.forEach(s -> {
            s.getStand().remove();
            s.clear();
        });
        parent.smallStand.getStand().remove();
        parent.smallStand.clear();
    }

}
