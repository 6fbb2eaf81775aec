package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * The particle effects a crate can name in its config, each shown through the Bukkit particle of the same name.
 */
public enum ParticleEffect {
    EXPLOSION_NORMAL, EXPLOSION_LARGE, EXPLOSION_HUGE, FIREWORKS_SPARK, WATER_BUBBLE, WATER_SPLASH, WATER_WAKE,
    SUSPENDED, SUSPENDED_DEPTH, CRIT, CRIT_MAGIC, SMOKE_NORMAL, SMOKE_LARGE, SPELL, SPELL_INSTANT, SPELL_MOB,
    SPELL_MOB_AMBIENT, SPELL_WITCH, DRIP_WATER, DRIP_LAVA, VILLAGER_ANGRY, VILLAGER_HAPPY, TOWN_AURA, NOTE, PORTAL,
    ENCHANTMENT_TABLE, FLAME, LAVA, CLOUD, REDSTONE, SNOWBALL, SNOW_SHOVEL, SLIME, HEART, ITEM_CRACK, BLOCK_CRACK,
    BLOCK_DUST, WATER_DROP, MOB_APPEARANCE;

    /**
     * Shows count particles of this effect to the player at location, spread by the three offsets, at the
     * given speed.
     */
    public void display(MonthlyCrate plugin, Player player, Location location, float offsetX, float offsetY,
            float offsetZ, float speed, int count) {
        // Particle.valueOf throws IllegalArgumentException when the running server has no particle
        // with this name.
        player.spawnParticle(Particle.valueOf(name()), location, count, offsetX, offsetY, offsetZ, speed);
    }
}
