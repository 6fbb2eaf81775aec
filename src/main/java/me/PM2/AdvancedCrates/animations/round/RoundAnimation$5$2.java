package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$5$2 extends BukkitRunnable {

    final RoundAnimation$5 parent;

    RoundAnimation$5$2(RoundAnimation$5 parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.val$finalStandReal.forEach(s -> {
            s.getStand().remove();
            s.clear();
        });
        parent.val$finalSmallStandReal.getStand().remove();
        parent.val$finalSmallStandReal.clear();
    }

}
