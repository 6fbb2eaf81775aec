package me.PM2.AdvancedCrates.animations.round;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$9$1 extends BukkitRunnable {

    final RoundAnimation$9 parent;

    RoundAnimation$9$1(RoundAnimation$9 parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        final boolean flag = Round2Animation.primaryFlag();

        if (!flag && parent.animation.roundStands != null && !parent.animation.roundStands.isEmpty())
            parent.animation.roundStands.forEach(s -> {
                s.getStand().remove();
                s.clear();
            });

        // with the flag set the small stand is only cleared, not removed
        if (flag) {
            parent.animation.smallStand.clear();
        } else if (parent.animation.smallStand != null) {
            parent.animation.smallStand.getStand().remove();
            parent.animation.smallStand.clear();
        }

    }

}
