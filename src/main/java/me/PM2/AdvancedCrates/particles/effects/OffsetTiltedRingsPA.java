/*
 * Builds, one tick at a time, the particle offsets for two mirrored tilted rings, which the base
 * class then spawns around a location. Each calculatePoints call moves a shared degree window
 * forward by stepSize. For every degree in that window that is divisible by 2 plus the count, it
 * adds a point on the tilted ring and a mirror point at minus that angle.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class OffsetTiltedRingsPA extends ParticleAnimationEffect {

    private final int stepSize;

    public OffsetTiltedRingsPA(MonthlyCrate plugin, ParticleData data) {
        super(plugin, data);
        // The cast truncates, and any value below 1 makes the loop below run zero times, so no
        // points are produced.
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

        // Example: with count 1, stepSize 10 and offset 10, the loop covers degrees 10 to 19, and
        // only 12, 15 and 18 pass the switch, adding six points.
        for (int degrees = offset; degrees < offset + stepSize; degrees++) {
            switch (degrees % (2 + data.getCount())) {

                case 0: {
                    double xPos = Math.sin(Math.toRadians(degrees)) * circleRadius;
                    double yPos = Math.cos(Math.toRadians(degrees)) * circleRadius;

                    // Rotates (xPos, yPos) by the tilt into x and negated z, while the height
                    // below still uses the unrotated yPos.
                    double tiltedX = (xPos * Math.cos(circleTilt)) - (yPos * Math.sin(circleTilt));

                    double tiltedY = (xPos * Math.sin(circleTilt)) + (yPos * Math.cos(circleTilt));

                    points.add(new Location(null, tiltedX, circleY + yPos, -tiltedY));

                    // At minus the angle, sin flips and cos stays, so xPos1 = -xPos and yPos1 =
                    // yPos, and the height circleY - yPos sits opposite the first point.
                    int mirroredLevel = -degrees;

                    double xPos1 = Math.sin(Math.toRadians(mirroredLevel)) * circleRadius;
                    double yPos1 = Math.cos(Math.toRadians(mirroredLevel)) * circleRadius;

                    double tiltedX1 = (xPos1 * Math.cos(circleTilt)) - (yPos1 * Math.sin(circleTilt));

                    double tiltedY1 = (xPos1 * Math.sin(circleTilt)) + (yPos1 * Math.cos(circleTilt));

                    points.add(new Location(null, tiltedX1, circleY - yPos1, -tiltedY1));

                    if (degrees > 360) {
                        // Resetting offset also shrinks the loop bound to stepSize, so the loop
                        // ends at once and the rest of this window is dropped.
                        offset = 0;
                    }
                    break;
                }

            }
        }

    }

}
