/*
 * Draws a configured particle effect at a crate location for every online player, through a
 * wrapped ParticleEffect constant. Both spawn paths read settings from the ParticleData getters,
 * choose a target point one block-center above the given location, and pass speed and spread
 * values to display once per player. setEffect swaps the wrapped constant by its enum name, and
 * getEffectName returns the name that saveTo in the base class writes out.
 */
package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.LocationUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class NMSParticleEffect
extends ParticleData {
    /**
     * The enum constant that does the actual drawing; replaced only by a successful setEffect.
     */
    private ParticleEffect particleEffect;

    /**
     * Base-class defaults apply to speed, spreads, offsets and count; only the effect constant is
     * set here.
     */
    public NMSParticleEffect(MonthlyCrate monthlyCrate, ParticleEffect particleEffect, String name, boolean enabled, Crate crate) {
        super(monthlyCrate, name, enabled, crate);
        this.particleEffect = particleEffect;
    }

    @Override
    public void spawn(Location location) {
        // With the shared counter at 0, as the static setup leaves it, this is 27, so both the
        // loop and the player iteration below run in full.
        int flag = ParticleData.computeFlag();
        try {
            int count = this.getCount();
            Location target = null;
            float spreadX = 0.0f;
            float spreadY = 0.0f;
            float speed = 0.0f;
            float spreadZ = 0.0f;
            boolean useOffsets;
            // Colored particles ignore offsets and keep speed and all spreads at 0. For example, a
            // block at (10,64,10) with offsetY 0.5 gives the center-above point for colored
            // particles, but that point raised by 0.5 otherwise.
            if (this.isColored()) {
                target = LocationUtils.getBlockCenterAbove(location);
                useOffsets = false;
            } else {
                useOffsets = true;
            }
            // The loop body runs once unless the flag is 0
            while (true) {
                if (useOffsets) {
                    target = LocationUtils.getBlockCenterAbove(location).add(this.getOffsetX(), this.getOffsetY(), this.getOffsetZ());
                    speed = this.getSpeed();
                    spreadY = this.getSpreadY();
                    spreadX = this.getSpreadX();
                    spreadZ = this.getSpreadZ();
                    if (flag == 0) {
                        useOffsets = false;
                        continue;
                    }
                } else if (flag == 0) {
                    useOffsets = true;
                    continue;
                }
                break;
            }
            // Every online player gets the same target and values; a failure from display goes to
            // the outer catch and stops the remaining players.
            for (Player player : Bukkit.getOnlinePlayers()) {
                try {
                    this.particleEffect.display(this.monthlyCrate, player, target, speed, spreadY, spreadX, spreadZ, count);
                    if (flag == 0) {
                        return;
                    }
                } catch (Exception e) {
                    throw NMSParticleEffect.passException(e);
                }
            }
        }
        catch (Exception e) {
            // Errors are only printed, so a failed spawn never reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void spawnBetween(Location location, Location location1) {
        // Both arguments are accepted, but the target is derived from the first location alone,
        // exactly as in spawn.
        int flag = ParticleData.computeFlag();
        try {
            int count = this.getCount();
            Location target = null;
            float spreadX = 0.0f;
            float spreadY = 0.0f;
            float speed = 0.0f;
            float spreadZ = 0.0f;
            boolean useOffsets;
            if (this.isColored()) {
                target = LocationUtils.getBlockCenterAbove(location);
                useOffsets = false;
            } else {
                useOffsets = true;
            }
            // The loop body runs once unless the flag is 0
            while (true) {
                if (useOffsets) {
                    target = LocationUtils.getBlockCenterAbove(location).add(this.getOffsetX(), this.getOffsetY(), this.getOffsetZ());
                    speed = this.getSpeed();
                    spreadY = this.getSpreadY();
                    spreadX = this.getSpreadX();
                    spreadZ = this.getSpreadZ();
                    if (flag == 0) {
                        useOffsets = false;
                        continue;
                    }
                } else if (flag == 0) {
                    useOffsets = true;
                    continue;
                }
                break;
            }
            for (Player player : Bukkit.getOnlinePlayers()) {
                try {
                    this.particleEffect.display(this.monthlyCrate, player, target, speed, spreadY, spreadX, spreadZ, count);
                    if (flag == 0) {
                        return;
                    }
                } catch (Exception e) {
                    throw NMSParticleEffect.passException(e);
                }
            }
        }
        catch (Exception e) {
            // Unlike spawn, this prints the message and the array reference, not the full trace.
            System.out.println(e.toString());
            System.out.println(e.getStackTrace());
        }
    }

    @Override
    public boolean setEffect(String name) {
        try {
            // Enum.valueOf throws on an unknown or null name, so the catch returns false and
            // leaves the current effect in place.
            this.particleEffect = ParticleEffect.valueOf(name);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getEffectName() {
        // Returns the enum constant name, the same form setEffect accepts.
        return this.particleEffect.name();
    }

    private static Exception passException(Exception exception) {
        return exception;
    }

}
