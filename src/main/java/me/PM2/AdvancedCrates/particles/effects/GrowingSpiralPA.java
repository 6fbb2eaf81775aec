package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class GrowingSpiralPA
extends ParticleAnimationEffect {
    private final int step;
    private double heightStep = 0.0;
    private double height = 0.0;
    private double radiusStep = 0.0;
    private double radius = 0.0;

    public GrowingSpiralPA(MonthlyCrate instance, ParticleData particleData) {
        super(instance, particleData);
        this.step = (int)particleData.getSpreadZ();
    }

    @Override
    public void calculatePoints() {
        this.points.clear();
        String key = ParticleAnimationEffect.getKey();
        this.elapsed += this.step;
        this.offset += this.step;
        double scaleFactor = this.data.getSpeed();
        double height = this.data.getSpreadY();
        double width = this.data.getSpreadX();
        int degrees = 540;
        int i;
        if (key != null) {
            i = this.heightStep > 0.0 ? 1 : this.heightStep == 0.0 ? 0 : -1;
        } else {
            if (this.heightStep == 0.0 && width != 0.0) {
                this.heightStep = width / degrees;
            }
            if (this.radiusStep == 0.0) {
                this.radiusStep = - (scaleFactor / degrees);
                this.radius = scaleFactor;
            }
            i = this.offset;
        }
        while (i < this.offset + this.step) {
            Location location;
            Location location2;
            this.height += this.heightStep;
            this.radius += this.radiusStep;
            if (key != null) {
                MonthlyCrate.setFlag(MonthlyCrate.isFlagSet());
                break;
            }
            if (i % (2 + this.data.getCount()) == 0) {
                double x = Math.sin(Math.toRadians(i)) * this.radius;
                double z = Math.cos(Math.toRadians(i)) * this.radius;
                location = new Location(null, x, this.height + height, z);
                location2 = new Location(null, -x, this.height + height, -z);
                this.points.add(location);
                this.points.add(location2);
                if (i > degrees) {
                    i = 1;
                    this.offset = 0;
                }
                // Reverse height and radius growth once the top or bottom is passed
                if ((this.height > width && this.heightStep > 0.0) || (this.height < 0.0 && this.heightStep < 0.0)) {
                    this.heightStep = - this.heightStep;
                    this.radiusStep = - this.radiusStep;
                }
            }
            ++i;
        }
    }
}
