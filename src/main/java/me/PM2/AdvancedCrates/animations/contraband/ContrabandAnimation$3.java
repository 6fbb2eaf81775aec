package me.PM2.AdvancedCrates.animations.contraband;

import org.bukkit.scheduler.BukkitRunnable;

class ContrabandAnimation$3 extends BukkitRunnable {
    final ContrabandAnimation this$0;

    ContrabandAnimation$3(final ContrabandAnimation this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        final int flowMode = ContrabandAnimation.getFlowMode();
        this.this$0.crateStand.getStand().remove();
        if (flowMode != 0) {
            if (this.this$0.crateStand == null) {
                return;
            }
        }
        this.this$0.crateStand.clear();
        this.this$0.crateStand = null;
    }
}
