/*
 * Records the finished opening as a pending reward entry keyed by its open id, then gives the
 * rewards to the opener; the entry is stored before the hand-out runs.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerSaveTask extends BukkitRunnable {

    final MeteorShowerAnimation animation;

    MeteorShowerSaveTask(MeteorShowerAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.crate.getPendingRewards().put("" + animation.openId, new GiveOutRewards("" + animation.openId, animation.opener, animation.rewards, System.currentTimeMillis(), animation.crate));
        Utils.giveRewards(animation.crate, animation.rewards, animation.opener);
    }

}
