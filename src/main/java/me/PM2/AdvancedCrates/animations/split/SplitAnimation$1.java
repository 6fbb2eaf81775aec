package me.PM2.AdvancedCrates.animations.split;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.rewards.GiveOutRewards;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.scheduler.BukkitRunnable;

class SplitAnimation$1
extends BukkitRunnable {
    final SplitAnimation animation;

    SplitAnimation$1(SplitAnimation splitAnimation) {
        this.animation = splitAnimation;
    }

    @Override
    public void run() {
        ArrayList items = new ArrayList();
        this.animation.holograms.forEach(hologram -> items.add(hologram.getReward()));
        this.animation.plugin.getPendingRewards().put("" + this.animation.animationId, new GiveOutRewards("" + this.animation.animationId, this.animation.player, items, System.currentTimeMillis(), this.animation.plugin));
        Utils.giveRewards(this.animation.plugin, items, this.animation.player);
    }
}
