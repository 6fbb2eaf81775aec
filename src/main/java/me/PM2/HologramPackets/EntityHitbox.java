package me.PM2.HologramPackets;

import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * Hitbox sizes (width and height, in blocks) of the entity types a name line can follow. Each constant is
 * named after its entity type; other types are treated as a player.
 */
public enum EntityHitbox {
    /**
     * Constant names must match the entity type's name exactly. fromEntity compares by name, and a
     * name that does not match falls back to PLAYER.
     */
    PLAYER(0.6, 1.8),
    ARMOR_STAND(0.5, 1.975),
    ZOMBIE(0.6, 1.95),
    HUSK(0.6, 1.95),
    DROWNED(0.6, 1.95),
    ZOMBIE_VILLAGER(0.6, 1.95),
    ZOMBIFIED_PIGLIN(0.6, 1.95),
    PIGLIN(0.6, 1.95),
    PIGLIN_BRUTE(0.6, 1.95),
    VILLAGER(0.6, 1.95),
    WANDERING_TRADER(0.6, 1.95),
    WITCH(0.6, 1.95),
    PILLAGER(0.6, 1.95),
    VINDICATOR(0.6, 1.95),
    EVOKER(0.6, 1.95),
    ILLUSIONER(0.6, 1.95),
    SKELETON(0.6, 1.99),
    STRAY(0.6, 1.99),
    WITHER_SKELETON(0.7, 2.4),
    CREEPER(0.6, 1.7),
    BLAZE(0.6, 1.8),
    ENDERMAN(0.6, 2.9),
    WARDEN(0.9, 2.9),
    IRON_GOLEM(1.4, 2.7),
    SNOWMAN(0.7, 1.9),
    SPIDER(1.4, 0.9),
    CAVE_SPIDER(0.7, 0.5),
    SILVERFISH(0.4, 0.3),
    ENDERMITE(0.4, 0.3),
    PIG(0.9, 0.9),
    COW(0.9, 1.4),
    MUSHROOM_COW(0.9, 1.4),
    SHEEP(0.9, 1.3),
    GOAT(0.9, 1.3),
    CHICKEN(0.4, 0.7),
    WOLF(0.6, 0.85),
    CAT(0.6, 0.7),
    OCELOT(0.6, 0.7),
    FOX(0.6, 0.7),
    RABBIT(0.4, 0.5),
    HORSE(1.4, 1.6),
    DONKEY(1.4, 1.5),
    MULE(1.4, 1.6),
    LLAMA(0.9, 1.87),
    POLAR_BEAR(1.4, 1.4),
    PANDA(1.3, 1.25),
    BEE(0.7, 0.6),
    BAT(0.5, 0.9),
    PARROT(0.5, 0.9),
    ALLAY(0.35, 0.6),
    VEX(0.4, 0.8),
    SQUID(0.8, 0.8),
    GUARDIAN(0.85, 0.85),
    TURTLE(1.2, 0.4),
    AXOLOTL(0.75, 0.42),
    FROG(0.5, 0.5),
    DROPPED_ITEM(0.25, 0.25);

    private final double width;
    private final double height;

    EntityHitbox(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * This is a linear scan over all constants, run on every call. An entity whose type has no
     * constant of the same name gets PLAYER's size. A null entity throws NullPointerException.
     */
    public static EntityHitbox fromEntity(Entity entity) {
        for (EntityHitbox hitbox : values()) {
            if (hitbox.name().equals(entity.getType().name())) {
                return hitbox;
            }
        }
        return PLAYER;
    }

    // Width, height and width again, so getY() is the height of the top of the hitbox above the feet
    public Vector getSize() {
        // ZOMBIE, for example, gives (0.6, 1.95, 0.6). X and Z carry the same width, so the
        // footprint is always square.
        return new Vector(width, height, width);
    }
}
