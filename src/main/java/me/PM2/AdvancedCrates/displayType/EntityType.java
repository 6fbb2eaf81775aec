package me.PM2.AdvancedCrates.displayType;

/**
 * The entities a crate can be shown as, each with its height in blocks.
 */
public enum EntityType {
    PLAYER(1.8),
    ZOMBIE(1.95),
    HUSK(1.95),
    DROWNED(1.95),
    ZOMBIE_VILLAGER(1.95),
    SKELETON(1.99),
    STRAY(1.99),
    WITHER_SKELETON(2.4),
    CREEPER(1.7),
    SPIDER(0.9),
    ENDERMAN(2.9),
    WITCH(1.95),
    BLAZE(1.8),
    VILLAGER(1.95),
    WANDERING_TRADER(1.95),
    PILLAGER(1.95),
    VINDICATOR(1.95),
    EVOKER(1.95),
    PIGLIN(1.95),
    ZOMBIFIED_PIGLIN(1.95),
    IRON_GOLEM(2.7),
    SNOWMAN(1.9),
    PIG(0.9),
    COW(1.4),
    SHEEP(1.3),
    CHICKEN(0.7),
    WOLF(0.85),
    CAT(0.7),
    FOX(0.7),
    HORSE(1.6),
    PANDA(1.25),
    POLAR_BEAR(1.4),
    ALLAY(0.6),
    WARDEN(2.9),
    ARMOR_STAND(1.975);

    private final double height;

    EntityType(final double height) {
        this.height = height;
    }

    public double getHeight() {
        return this.height;
    }

    public org.bukkit.entity.EntityType getBukkitType() {
        // This relies on each constant having the same name as Bukkit's entity type; valueOf
        // throws if the running server has no type of that name.
        return org.bukkit.entity.EntityType.valueOf(this.name());
    }

    /**
     * The type of that name, in any case; null if there is none
     */
    public static EntityType fromString(final String name) {
        // A null name matches nothing, because equalsIgnoreCase(null) is false, so it returns
        // null.
        for (final EntityType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
