// Stand-in for the Bukkit API (org.bukkit.entity.EntityType): the common 1.20.1 entity types.
package org.bukkit.entity;

public enum EntityType {
    DROPPED_ITEM(Item.class, false), EXPERIENCE_ORB(null, false), AREA_EFFECT_CLOUD(null, false), ELDER_GUARDIAN, WITHER_SKELETON,
    STRAY, EGG(null, false), LEASH_HITCH(null, false), PAINTING(null, false), ARROW(null, false), SNOWBALL(null, false),
    FIREBALL(null, false), SMALL_FIREBALL(null, false), ENDER_PEARL(null, false), ENDER_SIGNAL(null, false),
    SPLASH_POTION(null, false), THROWN_EXP_BOTTLE(null, false), ITEM_FRAME(null, false), WITHER_SKULL(null, false),
    PRIMED_TNT(null, false), FALLING_BLOCK(null, false), FIREWORK(null, false), HUSK, SPECTRAL_ARROW(null, false),
    SHULKER_BULLET(null, false), DRAGON_FIREBALL(null, false), ZOMBIE_VILLAGER, SKELETON_HORSE, ZOMBIE_HORSE,
    ARMOR_STAND(ArmorStand.class, true), DONKEY, MULE, EVOKER_FANGS(null, false), EVOKER, VEX, VINDICATOR, ILLUSIONER,
    MINECART_COMMAND(null, false), BOAT(null, false), MINECART(null, false), MINECART_CHEST(null, false),
    MINECART_FURNACE(null, false), MINECART_TNT(null, false), MINECART_HOPPER(null, false), MINECART_MOB_SPAWNER(null, false),
    CREEPER, SKELETON, SPIDER, GIANT, ZOMBIE, SLIME, GHAST, ZOMBIFIED_PIGLIN, ENDERMAN, CAVE_SPIDER, SILVERFISH, BLAZE,
    MAGMA_CUBE, ENDER_DRAGON, WITHER, BAT, WITCH, ENDERMITE, GUARDIAN, SHULKER, PIG, SHEEP, COW, CHICKEN, SQUID, WOLF,
    MUSHROOM_COW, SNOWMAN, OCELOT, IRON_GOLEM, HORSE, RABBIT, POLAR_BEAR, LLAMA, LLAMA_SPIT(null, false), PARROT, VILLAGER,
    ENDER_CRYSTAL(null, false), TURTLE, PHANTOM, TRIDENT(null, false), COD, SALMON, PUFFERFISH, TROPICAL_FISH, DROWNED,
    DOLPHIN, CAT, PANDA, PILLAGER, RAVAGER, TRADER_LLAMA, WANDERING_TRADER, FOX, BEE, HOGLIN, PIGLIN, STRIDER, ZOGLIN,
    PIGLIN_BRUTE, AXOLOTL, GLOW_ITEM_FRAME(null, false), GLOW_SQUID, GOAT, MARKER(null, false), ALLAY, CHEST_BOAT(null, false),
    FROG, TADPOLE, WARDEN, CAMEL, BLOCK_DISPLAY(null, false), INTERACTION(null, false), ITEM_DISPLAY(null, false), SNIFFER,
    TEXT_DISPLAY(null, false), FISHING_HOOK(null, false), LIGHTNING(null, false), PLAYER(Player.class, true), UNKNOWN(null, false);

    private final Class<? extends Entity> clazz;
    private final boolean alive;

    /**
     * Living types given no arguments get LivingEntity as their class, whereas Bukkit gives each
     * its own interface, such as Zombie for ZOMBIE.
     */
    EntityType() { this(LivingEntity.class, true); }
    EntityType(final Class<? extends Entity> clazz, final boolean alive) {
        this.clazz = clazz;
        this.alive = alive;
    }

    public Class<? extends Entity> getEntityClass() { return clazz; }
    public boolean isAlive() { return alive; }
    /**
     * Lowercases the constant, so DROPPED_ITEM gives "dropped_item" where Bukkit gives the game id
     * "item", and UNKNOWN gives "unknown" where Bukkit gives null.
     */
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
