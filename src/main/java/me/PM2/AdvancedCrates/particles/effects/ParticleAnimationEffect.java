/*
 * Holds the state shared by the particle animations. Each subclass refills points in
 * calculatePoints and advances offset between calls. spawnParticles turns those relative offsets
 * into world positions around a given location, showing only what the last calculatePoints call
 * left. Before the first call the list is empty and nothing spawns.
 */
package me.PM2.AdvancedCrates.particles.effects;

import java.util.ArrayList;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.particles.ParticleData;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class ParticleAnimationEffect {

    protected final MonthlyCrate plugin;
    protected final ParticleData data;
    protected final ArrayList<Location> points = new ArrayList<>();
    protected int elapsed = 0;
    protected int offset = 0;

    public ParticleAnimationEffect(MonthlyCrate plugin, ParticleData data) {
        this.plugin = plugin;
        this.data = data;
    }

    public abstract void calculatePoints();

    public void spawnParticles(Location location) {
        // Iterates over a copy of the list, so the loop walks a fixed snapshot of the points.
        for (Location point : new ArrayList<>(points)) {
            if (location != null && location.getWorld() != null) {
                try {
                    // Location.add with another Location throws when the worlds differ, so the
                    // stored offset is given the target world first, which changes the point kept
                    // in the list.
                    point.setWorld(location.getWorld());
                    Location spawnLocation = location.clone().add(point);
                    // Lower the particle by one block
                    spawnLocation.setY(spawnLocation.getY() - 1);
                    // Each point gets its own asynchronous task, so spawning runs off the calling
                    // thread.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            data.spawn(spawnLocation);
                        }
                    }.runTaskAsynchronously(plugin);
                } catch (Exception ignored) {
                    // a point that cannot be placed or scheduled is skipped
                }
            }
        }
    }

    private static String key = null;
    public static void setKey(String key) {
        ParticleAnimationEffect.key = key;
    }

    public static String getKey() {
        return ParticleAnimationEffect.key;
    }

    static {
        if (getKey() != null) {
            setKey("p4WPWc");
        }
    }
}
