// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType): the 1.20.1 effect types by id and name.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public final class PotionEffectType implements Keyed {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new LinkedHashMap<>();

    public static final PotionEffectType SPEED = new PotionEffectType(1, "SPEED", "speed"),
            SLOW = new PotionEffectType(2, "SLOW", "slowness"), FAST_DIGGING = new PotionEffectType(3, "FAST_DIGGING", "haste"),
            SLOW_DIGGING = new PotionEffectType(4, "SLOW_DIGGING", "mining_fatigue"),
            INCREASE_DAMAGE = new PotionEffectType(5, "INCREASE_DAMAGE", "strength"), HEAL = new PotionEffectType(6, "HEAL", "instant_health"),
            HARM = new PotionEffectType(7, "HARM", "instant_damage"), JUMP = new PotionEffectType(8, "JUMP", "jump_boost"),
            CONFUSION = new PotionEffectType(9, "CONFUSION", "nausea"), REGENERATION = new PotionEffectType(10, "REGENERATION", "regeneration"),
            DAMAGE_RESISTANCE = new PotionEffectType(11, "DAMAGE_RESISTANCE", "resistance"),
            FIRE_RESISTANCE = new PotionEffectType(12, "FIRE_RESISTANCE", "fire_resistance"),
            WATER_BREATHING = new PotionEffectType(13, "WATER_BREATHING", "water_breathing"),
            INVISIBILITY = new PotionEffectType(14, "INVISIBILITY", "invisibility"), BLINDNESS = new PotionEffectType(15, "BLINDNESS", "blindness"),
            NIGHT_VISION = new PotionEffectType(16, "NIGHT_VISION", "night_vision"), HUNGER = new PotionEffectType(17, "HUNGER", "hunger"),
            WEAKNESS = new PotionEffectType(18, "WEAKNESS", "weakness"), POISON = new PotionEffectType(19, "POISON", "poison"),
            WITHER = new PotionEffectType(20, "WITHER", "wither"), HEALTH_BOOST = new PotionEffectType(21, "HEALTH_BOOST", "health_boost"),
            ABSORPTION = new PotionEffectType(22, "ABSORPTION", "absorption"), SATURATION = new PotionEffectType(23, "SATURATION", "saturation"),
            GLOWING = new PotionEffectType(24, "GLOWING", "glowing"), LEVITATION = new PotionEffectType(25, "LEVITATION", "levitation"),
            LUCK = new PotionEffectType(26, "LUCK", "luck"), UNLUCK = new PotionEffectType(27, "UNLUCK", "unluck"),
            SLOW_FALLING = new PotionEffectType(28, "SLOW_FALLING", "slow_falling"),
            CONDUIT_POWER = new PotionEffectType(29, "CONDUIT_POWER", "conduit_power"),
            DOLPHINS_GRACE = new PotionEffectType(30, "DOLPHINS_GRACE", "dolphins_grace"), BAD_OMEN = new PotionEffectType(31, "BAD_OMEN", "bad_omen"),
            HERO_OF_THE_VILLAGE = new PotionEffectType(32, "HERO_OF_THE_VILLAGE", "hero_of_the_village"),
            DARKNESS = new PotionEffectType(33, "DARKNESS", "darkness");

    private final int id;
    private final String name;
    private final NamespacedKey key;

    private PotionEffectType(final int id, final String name, final String key) {
        this.id = id;
        this.name = name;
        this.key = NamespacedKey.minecraft(key);
        BY_NAME.put(name, this);
        BY_KEY.put(this.key, this);
    }

    public static PotionEffectType getByName(final String name) { return name == null ? null : BY_NAME.get(name.toUpperCase(Locale.ROOT)); }
    public static PotionEffectType getByKey(final NamespacedKey key) { return BY_KEY.get(key); }
    public static PotionEffectType[] values() { return BY_NAME.values().toArray(new PotionEffectType[0]); }
    public int getId() { return id; }
    public String getName() { return name; }
    public NamespacedKey getKey() { return key; }
    /**
     * Only HEAL and HARM count as instant in this stub, unlike Bukkit, where SATURATION is instant
     * as well.
     */
    public boolean isInstant() { return this == HEAL || this == HARM; }
    public PotionEffect createEffect(final int duration, final int amplifier) { return new PotionEffect(this, duration, amplifier); }
    @Override public String toString() { return "PotionEffectType[" + id + ", " + name + "]"; }
}
