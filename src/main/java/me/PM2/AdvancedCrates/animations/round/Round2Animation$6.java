package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * Same pose as the 260, 315, 0 degree task; the stand is appended to this group's list in run
 * order.
 */
class Round2Animation$6 extends BukkitRunnable {
    final ArmorStands[] tempStandReal;
    final Location location;
    final double finalAddY;
    final List armorStandReal;
    final Round2Animation animation;

    Round2Animation$6(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
        super();
        this.animation = animation;
        this.tempStandReal = stands;
        this.location = location;
        this.finalAddY = addY;
        this.armorStandReal = list;
    }

    @Override
    public void run() {
        // The location is cloned before the Y offset so the base point that other tasks share
        // stays unmoved.
        this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(260.0), Math.toRadians(315.0), Math.toRadians(0.0))).build());
        this.armorStandReal.add(this.tempStandReal[0]);
    }
}
