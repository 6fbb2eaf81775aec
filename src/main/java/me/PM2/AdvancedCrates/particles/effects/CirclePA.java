package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class CirclePA extends ParticleAnimationEffect {

    private final int step;

    public CirclePA(final MonthlyCrate instance, final ParticleData particleData) {
        super(instance, particleData);
        this.step = (int) particleData.getSpreadZ();
    }

    @Override
    public void calculatePoints() {
        points.clear();
        final String key = ParticleAnimationEffect.getKey();
        this.elapsed += step;
        this.offset += step;
        final double speed = data.getSpeed();
        final double spreadY = data.getSpreadY();
        final double spreadX = data.getSpreadX();
        int i = this.offset;
        while (i < this.offset + this.step) {
            int angle = i % (2 + data.getCount());
            if (key != null || angle == 0) {
                if (key == null) {
                    angle = i;
                }
                final double x = Math.sin(Math.toRadians(angle)) * speed;
                final double z = Math.cos(Math.toRadians(i)) * speed;
                double y = 0.0;
                // Vertical column of points at this angle
                while (y < spreadX / 10.0) {
                    points.add(new Location(null, x, y + spreadY, z));
                    y += 0.1;
                    if (key != null) {
                        return;
                    }
                }
                if (i > 360 || key != null) {
                    i = 1;
                    this.offset = 0;
                }
            }
            ++i;
            if (key != null) {
                break;
            }
        }
    }
}
