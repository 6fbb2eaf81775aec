package me.PM2.AdvancedCrates.animations.cosmic;

import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimationEnd$7
extends BukkitRunnable {
    final CosmicAnimationEnd this$0;

    CosmicAnimationEnd$7(CosmicAnimationEnd cosmicAnimationEnd) {
        this.this$0 = cosmicAnimationEnd;
    }

    @Override
    public void run() {
        this.this$0.armorStands.getStand().remove();
        this.this$0.armorStands.clear();
        this.this$0.rewardStands.getStand().remove();
        this.this$0.rewardStands.clear();
    }
}
