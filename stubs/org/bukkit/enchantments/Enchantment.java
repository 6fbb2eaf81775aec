// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment): the 1.20.1 enchantments, by key and by name.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * Each instance adds itself by key and by name as it is built, and a repeated key or name silently
 * replaces the earlier entry; in Bukkit a new Enchantment is only listed after
 * registerEnchantment, which refuses duplicates. Maximum levels here are fixed numbers and
 * getStartLevel is 1 for every entry, where Bukkit leaves both to the server's implementation.
 */
public class Enchantment implements Keyed {
    private static final Map<NamespacedKey, Enchantment> byKey = new LinkedHashMap<>();
    private static final Map<String, Enchantment> byName = new LinkedHashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("protection", "PROTECTION_ENVIRONMENTAL", 4),
            PROTECTION_FIRE = new Enchantment("fire_protection", "PROTECTION_FIRE", 4),
            PROTECTION_FALL = new Enchantment("feather_falling", "PROTECTION_FALL", 4),
            PROTECTION_EXPLOSIONS = new Enchantment("blast_protection", "PROTECTION_EXPLOSIONS", 4),
            PROTECTION_PROJECTILE = new Enchantment("projectile_protection", "PROTECTION_PROJECTILE", 4),
            OXYGEN = new Enchantment("respiration", "OXYGEN", 3), WATER_WORKER = new Enchantment("aqua_affinity", "WATER_WORKER", 1),
            THORNS = new Enchantment("thorns", "THORNS", 3), DEPTH_STRIDER = new Enchantment("depth_strider", "DEPTH_STRIDER", 3),
            FROST_WALKER = new Enchantment("frost_walker", "FROST_WALKER", 2), BINDING_CURSE = new Enchantment("binding_curse", "BINDING_CURSE", 1),
            DAMAGE_ALL = new Enchantment("sharpness", "DAMAGE_ALL", 5), DAMAGE_UNDEAD = new Enchantment("smite", "DAMAGE_UNDEAD", 5),
            DAMAGE_ARTHROPODS = new Enchantment("bane_of_arthropods", "DAMAGE_ARTHROPODS", 5),
            KNOCKBACK = new Enchantment("knockback", "KNOCKBACK", 2), FIRE_ASPECT = new Enchantment("fire_aspect", "FIRE_ASPECT", 2),
            LOOT_BONUS_MOBS = new Enchantment("looting", "LOOT_BONUS_MOBS", 3), SWEEPING_EDGE = new Enchantment("sweeping", "SWEEPING_EDGE", 3),
            DIG_SPEED = new Enchantment("efficiency", "DIG_SPEED", 5), SILK_TOUCH = new Enchantment("silk_touch", "SILK_TOUCH", 1),
            DURABILITY = new Enchantment("unbreaking", "DURABILITY", 3), LOOT_BONUS_BLOCKS = new Enchantment("fortune", "LOOT_BONUS_BLOCKS", 3),
            ARROW_DAMAGE = new Enchantment("power", "ARROW_DAMAGE", 5), ARROW_KNOCKBACK = new Enchantment("punch", "ARROW_KNOCKBACK", 2),
            ARROW_FIRE = new Enchantment("flame", "ARROW_FIRE", 1), ARROW_INFINITE = new Enchantment("infinity", "ARROW_INFINITE", 1),
            LUCK = new Enchantment("luck_of_the_sea", "LUCK", 3), LURE = new Enchantment("lure", "LURE", 3),
            LOYALTY = new Enchantment("loyalty", "LOYALTY", 3), IMPALING = new Enchantment("impaling", "IMPALING", 5),
            RIPTIDE = new Enchantment("riptide", "RIPTIDE", 3), CHANNELING = new Enchantment("channeling", "CHANNELING", 1),
            MULTISHOT = new Enchantment("multishot", "MULTISHOT", 1), QUICK_CHARGE = new Enchantment("quick_charge", "QUICK_CHARGE", 3),
            PIERCING = new Enchantment("piercing", "PIERCING", 4), MENDING = new Enchantment("mending", "MENDING", 1),
            VANISHING_CURSE = new Enchantment("vanishing_curse", "VANISHING_CURSE", 1), SOUL_SPEED = new Enchantment("soul_speed", "SOUL_SPEED", 3),
            SWIFT_SNEAK = new Enchantment("swift_sneak", "SWIFT_SNEAK", 3);

    private final NamespacedKey key;
    private final String name;
    private final int maxLevel;

    protected Enchantment(final String key, final String name, final int maxLevel) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
        this.maxLevel = maxLevel;
        byKey.put(this.key, this);
        byName.put(name, this);
    }

    public static Enchantment getByKey(final NamespacedKey key) { return key == null ? null : byKey.get(key); }
    @Deprecated public static Enchantment getByName(final String name) { return name == null ? null : byName.get(name); }
    public static Enchantment[] values() { return byName.values().toArray(new Enchantment[0]); }

    @Override public NamespacedKey getKey() { return key; }
    @Deprecated public String getName() { return name; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }
    @Override public String toString() { return "Enchantment[" + key + ", " + name + "]"; }
}
