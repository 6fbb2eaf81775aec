package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * Stand task with a 350, 325, 345 degree arm pose. Unlike the other poses, its third axis is not
 * zero.
 */
class Round2Animation$4 extends BukkitRunnable {
    final ArmorStands[] tempStandReal;
    final Location location;
    final double finalAddY;
    final List armorStandReal;
    final Round2Animation animation;

    Round2Animation$4(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
        super();
        this.animation = animation;
        this.tempStandReal = stands;
        this.location = location;
        this.finalAddY = addY;
        this.armorStandReal = list;
    }

    @Override
    public void run() {
        // The offset is added to a clone, so the other tasks that share this location still start
        // from the same base.
        this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(350.0), Math.toRadians(325.0), Math.toRadians(345.0))).build());
        this.armorStandReal.add(this.tempStandReal[0]);
    }
}
