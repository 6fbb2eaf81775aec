package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * Stand task using the 275, 320, 0 degree pose, the same as the other task with this pose.
 */
class Round2Animation$7 extends BukkitRunnable {
    final ArmorStands[] tempStandReal;
    final Location location;
    final double finalAddY;
    final List armorStandReal;
    final Round2Animation animation;

    Round2Animation$7(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
        super();
        this.animation = animation;
        this.tempStandReal = stands;
        this.location = location;
        this.finalAddY = addY;
        this.armorStandReal = list;
    }

    @Override
    public void run() {
        // The array slot exposes the new stand to the enclosing code; clone stops the offset
        // changing the shared location.
        this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
        this.armorStandReal.add(this.tempStandReal[0]);
    }
}
