package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * Same as the other stand tasks, with a different right-arm pose. The 275, 320, 0 degree angles
 * are turned to radians for EulerAngle.
 */
class Round2Animation$3 extends BukkitRunnable {
    final ArmorStands[] tempStandReal;
    final Location location;
    final double finalAddY;
    final List armorStandReal;
    final Round2Animation animation;

    Round2Animation$3(final Round2Animation animation, final ArmorStands[] stands, final Location location, final double addY, final List list) {
        super();
        this.animation = animation;
        this.tempStandReal = stands;
        this.location = location;
        this.finalAddY = addY;
        this.armorStandReal = list;
    }

    @Override
    public void run() {
        // Clone keeps the offset off the shared location. The array slot hands the new stand back
        // to the enclosing code.
        this.tempStandReal[0] = new ArmorStands(new ArmorStandBuilder(this.location.clone().add(0.0, this.finalAddY, 0.0)).hide().setRightArmPose(new EulerAngle(Math.toRadians(275.0), Math.toRadians(320.0), Math.toRadians(0.0))).build());
        this.armorStandReal.add(this.tempStandReal[0]);
    }
}
