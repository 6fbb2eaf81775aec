package me.PM2.AdvancedCrates.animations.yinyang;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class YinYangAnimation$1
extends BukkitRunnable {
    final Crate crate;
    final Player player;
    final YinYangAnimation animation;

    YinYangAnimation$1(YinYangAnimation yinYangAnimation, Crate crate, Player player) {
        this.animation = yinYangAnimation;
        this.crate = crate;
        this.player = player;
    }

    @Override
    public void run() {
        // Both follow-up tasks run 400 ticks after this one.
        new YinYangAnimation$1$1(this).runTaskLater(MonthlyCrate.getInstance(), 400L);
        new YinYangAnimation$1$2(this).runTaskLater(MonthlyCrate.getInstance(), 400L);
    }
}
