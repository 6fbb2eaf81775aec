package me.PM2.AdvancedCrates.animations.breakout;

import org.bukkit.scheduler.BukkitRunnable;

class BreakoutAnimation$1 extends BukkitRunnable {
    final BreakoutAnimation this$0;

    BreakoutAnimation$1(final BreakoutAnimation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.breakoutStand.getStand().remove();
    }
}
