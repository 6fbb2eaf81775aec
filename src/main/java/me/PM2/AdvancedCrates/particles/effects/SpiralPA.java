/*
 * Generates a spiral of particle offsets that winds around a vertical axis while climbing to a set
 * height and coming back down, one window of degrees per calculatePoints call. The degree window,
 * the step and the current height persist across calls, so successive ticks continue the same
 * path.
 */
package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class SpiralPA extends ParticleAnimationEffect {

    private final int stepSize;
    private double angleStep = .00;
    private double currentHeight = .00;

    public SpiralPA(MonthlyCrate plugin, ParticleData data) {
        super(plugin, data);
        this.stepSize = (int) data.getSpreadZ();
    }

    @Override
    public void calculatePoints() {
        points.clear();
        elapsed += stepSize;
        offset += stepSize;

        double circleRadius = data.getSpeed(); // radius
        double circleY = data.getSpreadY(); // y offset of the spiral
        double circleHeight = data.getSpreadX();

        // Set once, on the first call with a nonzero height. A height of 2 gives a step of about
        // 0.0056 per kept point, and a height of 0 leaves the step at 0, so the spiral stays flat.
        if (angleStep == .00 && circleHeight != .00)
            angleStep = circleHeight / 360;

        for (int degrees = offset; degrees < offset + stepSize; degrees++) {
            switch (degrees % (2 + data.getCount())) {

                case 0: {
                    currentHeight += angleStep;

                    double xPos = Math.sin(Math.toRadians(degrees)) * circleRadius;
                    double yPos = Math.cos(Math.toRadians(degrees)) * circleRadius;

                    Location loc = new Location(null, xPos, currentHeight + circleY, yPos);
                    points.add(loc);

                    if (degrees > 360) {
                        // Unlike the ring effects, the loop continues here: after degrees++ it
                        // runs on from 2 while below the new bound of stepSize.
                        degrees = 1;
                        offset = 0;
                    }

                    // reverse direction once the spiral leaves the range between 0 and its height
                    if (currentHeight > circleHeight && angleStep > 0)
                        angleStep = -angleStep;
                    else if (currentHeight < 0 && angleStep < 0)
                        angleStep = -angleStep;
                    break;
                }

            }
        }
    }

}
