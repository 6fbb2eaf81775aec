/*
 * Holds a potion effect's type, duration and amplifier, and converts it to and from the text
 * "TYPE:duration:amplifier". toString and fromString form that text pair. applyTo writes the
 * effect onto an ItemBuilder's item when the item carries potion meta.
 */
package me.PM2.AdvancedCrates.rewards;

import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CompressedPotionEffect {
    private static final String SEPARATOR = ":";
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public CompressedPotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public CompressedPotionEffect(PotionEffect effect) {
        this(effect.getType(), effect.getDuration(), effect.getAmplifier());
    }

    // Reads "TYPE:duration:amplifier"; null for an unknown type or a malformed text
    public static CompressedPotionEffect fromString(String text) {
        // "SPEED:200:1" gives SPEED for 200 ticks at amplifier 1; any parts after the third are
        // ignored.
        final String[] parts = text.split(SEPARATOR);
        final PotionEffectType type = PotionEffectType.getByName(parts[0]);
        if (type == null || parts.length < 3) {
            return null;
        }
        // Integer.parseInt throws NumberFormatException when duration or amplifier is not a whole
        // number.
        return new CompressedPotionEffect(type, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public void applyTo(ItemBuilder itemBuilder) {
        // Items without potion meta are left unchanged.
        if (itemBuilder.getItemMeta() instanceof PotionMeta) {
            final PotionMeta meta = (PotionMeta) itemBuilder.getItemMeta();
            // Passing true replaces any custom effect of the same type already on the item.
            meta.addCustomEffect(new PotionEffect(type, duration, amplifier), true);
            itemBuilder.setItemMeta(meta);
        }
    }

    @Override
    public String toString() {
        // Writes the type's name, which fromString reads back through PotionEffectType.getByName.
        return type.getName() + SEPARATOR + duration + SEPARATOR + amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
