package me.PM2.AdvancedCrates.animations.cosmic;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class CosmicAnimation$2
extends BukkitRunnable {
    final CosmicAnimation animation;

    CosmicAnimation$2(CosmicAnimation animation) {
        this.animation = animation;
    }

    /**
     * Plays the effect from effectSource with effectOptions for the viewer.
     */
    public void run() {
        Utils.giveRewards(this.animation.effectSource, this.animation.effectOptions, this.animation.viewer);
    }
}
