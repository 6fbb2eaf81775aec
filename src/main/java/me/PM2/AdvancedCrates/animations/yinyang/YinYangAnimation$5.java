package me.PM2.AdvancedCrates.animations.yinyang;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class YinYangAnimation$5
extends BukkitRunnable {
    final YinYangAnimation animation;

    YinYangAnimation$5(YinYangAnimation yinYangAnimation) {
        this.animation = yinYangAnimation;
    }

    @Override
    public void run() {
        this.animation.plugin.getPendingRewards().put("" + this.animation.animationId, new GiveOutRewards("" + this.animation.animationId, this.animation.player, this.animation.rewards, System.currentTimeMillis(), this.animation.plugin));
        Utils.giveRewards(this.animation.plugin, this.animation.rewards, this.animation.player);
    }
}
