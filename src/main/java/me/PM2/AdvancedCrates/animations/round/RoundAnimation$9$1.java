package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$9$1 extends BukkitRunnable {

    final RoundAnimation parent;

    RoundAnimation$9$1(RoundAnimation parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        final boolean flag = Round2Animation.primaryFlag();

        if (!flag && parent.roundStands != null && !parent.roundStands.isEmpty())
            parent.roundStands.forEach(s -> {
                s.getStand().remove();
                s.clear();
            });

        // with the flag set the small stand is only cleared, not removed
        if (flag) {
            parent.smallStand.clear();
        } else if (parent.smallStand != null) {
            parent.smallStand.getStand().remove();
            parent.smallStand.clear();
        }

    }

}
