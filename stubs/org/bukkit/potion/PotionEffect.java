// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffect), written for this project's calls.
package org.bukkit.potion;

import java.util.Objects;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;
    private final boolean ambient, particles, icon;

    public PotionEffect(final PotionEffectType type, final int duration, final int amplifier) { this(type, duration, amplifier, true, true, true); }
    public PotionEffect(final PotionEffectType type, final int duration, final int amplifier, final boolean ambient) { this(type, duration, amplifier, ambient, true, true); }
    public PotionEffect(final PotionEffectType type, final int duration, final int amplifier, final boolean ambient, final boolean particles) { this(type, duration, amplifier, ambient, particles, particles); }
    /**
     * A null type is accepted here, unlike Bukkit, which rejects it with an
     * IllegalArgumentException; hashCode and toString then throw a NullPointerException.
     */
    public PotionEffect(final PotionEffectType type, final int duration, final int amplifier, final boolean ambient, final boolean particles, final boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    @Override public boolean equals(final Object o) {
        return o instanceof PotionEffect && ((PotionEffect) o).type == type && ((PotionEffect) o).duration == duration && ((PotionEffect) o).amplifier == amplifier
                && ((PotionEffect) o).ambient == ambient && ((PotionEffect) o).particles == particles && ((PotionEffect) o).icon == icon;
    }
    @Override public int hashCode() { return Objects.hash(type.getName(), duration, amplifier, ambient, particles, icon); }
    @Override public String toString() { return type.getName() + (ambient ? ":(" : ":") + duration + "t-x" + amplifier + (ambient ? ")" : ""); }
}
