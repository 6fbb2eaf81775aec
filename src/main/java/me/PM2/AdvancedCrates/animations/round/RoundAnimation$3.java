package me.PM2.AdvancedCrates.animations.round;

import java.util.Iterator;

import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;

import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$3 extends BukkitRunnable {

    final RoundAnimation animation;

    RoundAnimation$3(RoundAnimation animation) {
        this.animation = animation;
    }


    @Override
    public void run() {
        boolean flag = Round2Animation.primaryFlag();
        Iterator iterator = animation.holograms.iterator();
        while (iterator.hasNext()) {
            ((PacketHologram) iterator.next()).setVisible(true);
            // with the flag set only the first hologram is shown
            if (flag)
                break;
        }
    }

}
