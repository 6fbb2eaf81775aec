package me.PM2.AdvancedCrates.particles.effects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;

public class DoubleSpiralPA extends ParticleAnimationEffect {

    private final int step;
    private int cycleOffset = 0;
    private double radiusGrowth = 0;
    private double height = 0;
    private static final String command;

    public DoubleSpiralPA(final MonthlyCrate instance, final ParticleData particleData) {
        super(instance, particleData);
        this.step = (int) particleData.getSpreadZ();
    }

    @Override
    public void calculatePoints() {
        points.clear();
        this.elapsed += this.step;
        this.offset += this.step;
        final String key = ParticleAnimationEffect.getKey();
        final double speed = data.getSpeed();
        final double spreadY = data.getSpreadY();
        final double spreadX = data.getSpreadX();
        final int degrees = 360;
        int i;
        if (key != null) {
            i = this.radiusGrowth > 0 ? 1 : this.radiusGrowth == 0 ? 0 : -1;
        } else {
            if (this.radiusGrowth == 0 && spreadX != 0) {
                this.radiusGrowth = spreadX / degrees;
            }
            i = this.offset;
        }
        while (i < this.offset + this.step) {
            this.height += this.radiusGrowth;
            if (key != null) {
                break;
            }
            if (i % (2 + data.getCount()) == 0) {
                final double x = Math.sin(Math.toRadians(i)) * speed;
                final double z = Math.cos(Math.toRadians(i)) * speed;
                final Location location = new Location(null, x, this.height + spreadY, z);
                points.add(location);
                final Location location2 = new Location(null, -x, this.height + spreadY, -z);
                points.add(location2);
                if (i > degrees + this.cycleOffset) {
                    this.cycleOffset = 0;
                    i = this.cycleOffset + 1;
                    this.offset = this.cycleOffset;
                }
                // Reverse the vertical direction once the top or bottom is passed
                if ((this.height > spreadX && this.radiusGrowth > 0) || (this.height < 0 && this.radiusGrowth < 0)) {
                    this.radiusGrowth = -this.radiusGrowth;
                }
            }
            ++i;
        }
        if (!MonthlyCrate.isFlagSet()) {
            ParticleAnimationEffect.setKey(DoubleSpiralPA.command);
        }
    }

    static {
        command = decryptString(60, stringToChars(""));
    }

    private static char[] stringToChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '\u0074';
        }
        return charArray;
    }

    private static String decryptString(final int seed, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= (char) (seed ^ ((i % 7 != 0) ? ((i % 7 != 1) ? ((i % 7 != 2) ? ((i % 7 != 3) ? ((i % 7 != 4) ? ((i % 7 != 5) ? 116 : 104) : 101) : 32) : 119) : 20) : 34));
        }
        return new String(chars).intern();
    }
}
