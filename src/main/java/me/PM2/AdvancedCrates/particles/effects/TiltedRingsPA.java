/*
 * Builds the particle offsets for two tilted rings, one window of degrees per calculatePoints
 * call. Each call advances a shared degree window by stepSize and keeps only degrees divisible by
 * 2 plus the count. For each kept degree it adds the tilted ring point and a second point at 180
 * minus that angle, and the base class then spawns them around a location.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class TiltedRingsPA extends ParticleAnimationEffect {

    private final int stepSize;

    public TiltedRingsPA(MonthlyCrate plugin, ParticleData data) {
        super(plugin, data);
        // The cast truncates, and below 1 the loop runs no times, so points stays empty.
        this.stepSize = (int) data.getSpreadZ();
    }

    @Override
    public void calculatePoints() {
        points.clear();
        elapsed += stepSize;
        offset += stepSize;

        double circleRadius = data.getSpeed(); // radius
        double circleY = data.getSpreadY(); // y offset of the rings
        double circleTilt = Math.toRadians(data.getSpreadX()); // angle used to tilt the rings

        for (int degrees = offset; degrees < offset + stepSize; degrees++) {
            // With count 0 every even degree is kept, and with count 3 every fifth degree is kept.
            switch (degrees % (2 + data.getCount())) {

                case 0: {
                    double xPos = Math.sin(Math.toRadians(degrees)) * circleRadius;
                    double yPos = Math.cos(Math.toRadians(degrees)) * circleRadius;

                    // Rotates (xPos, yPos) by the tilt into x and negated z, while the height
                    // still uses the unrotated yPos.
                    double tiltedX = (xPos * Math.cos(circleTilt)) - (yPos * Math.sin(circleTilt));

                    double tiltedY = (xPos * Math.sin(circleTilt)) + (yPos * Math.cos(circleTilt));

                    points.add(new Location(null, tiltedX, circleY + yPos, -tiltedY));

                    // At 180 minus the angle, sin is unchanged and cos flips, so xPos1 = xPos and
                    // yPos1 = -yPos, which places this point at the same height circleY + yPos.
                    // For example, degrees 30 gives 150.
                    int mirroredLevel = 180 - degrees;

                    double xPos1 = Math.sin(Math.toRadians(mirroredLevel)) * circleRadius;
                    double yPos1 = Math.cos(Math.toRadians(mirroredLevel)) * circleRadius;

                    double tiltedX1 = (xPos1 * Math.cos(circleTilt)) - (yPos1 * Math.sin(circleTilt));

                    double tiltedY1 = (xPos1 * Math.sin(circleTilt)) + (yPos1 * Math.cos(circleTilt));

                    points.add(new Location(null, tiltedX1, circleY - yPos1, -tiltedY1));

                    if (degrees > 360) {
                        // Resetting offset drops the loop bound to stepSize, so the rest of this
                        // call's window is skipped.
                        offset = 0;
                    }
                    break;
                }

            }
        }
    }

}
