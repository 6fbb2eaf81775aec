package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * Builds one hidden armor stand at an offset above the location and appends it to the shared list,
 * so the list order is the order these tasks run.
 */
class Round2Animation$2 extends BukkitRunnable {
    final ArmorStands[] tempStandReal;
    final Location location;
    final double finalAddY;
    final List armorStandReal;
    final Round2Animation animation;

    Round2Animation$2(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
        super();
        this.animation = animation;
        this.tempStandReal = stands;
        this.location = location;
        this.finalAddY = addY;
        this.armorStandReal = list;
    }

    @Override
    public void run() {
        // The one-element array lets the enclosing code read back the stand this task created;
        // clone keeps the shared location unmoved.
        this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), Math.toRadians(0.0))).build());
        this.armorStandReal.add(this.tempStandReal[0]);
    }
}
