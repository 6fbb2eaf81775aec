// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.entity.CraftLivingEntity), written for this project's calls.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftEntityEquipment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private double health = 20;
    private boolean ai = true, collidable = true, removeWhenFarAway, invisible;
    private final CraftEntityEquipment equipment;

    public CraftLivingEntity(final CraftServer server, final Location location, final EntityType type) {
        super(server, location, type);
        this.equipment = new CraftEntityEquipment(this);
    }

    @Override public double getHealth() { return health; }
    /**
     * This stub keeps any value, where CraftBukkit rejects health below 0 or above the maximum; at
     * 0 or less, a non-player is removed at once.
     */
    @Override public void setHealth(final double health) {
        this.health = health;
        if (health <= 0 && !(this instanceof CraftPlayer)) remove();
    }
    /**
     * This stub subtracts the amount directly, with no damage event and no regard for
     * invulnerability or armor, unlike CraftBukkit.
     */
    @Override public void damage(final double amount) { setHealth(Math.max(0, health - amount)); }
    @Override public double getEyeHeight() { return getType() == EntityType.ARMOR_STAND ? 1.7775 : 1.62; }
    @Override public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }

    /** The first non-transparent block along the line of sight, else the last block within range. */
    @Override public Block getTargetBlock(final Set<Material> transparent, final int maxDistance) {
        final Location eye = getEyeLocation();
        final Vector step = eye.getDirection().multiply(0.05);
        final Location at = eye.clone();
        Block last = at.getBlock();
        for (int i = 0; i < Math.min(maxDistance, 120) * 20; i++) {
            at.add(step);
            last = at.getBlock();
            final Material type = last.getType();
            if (transparent == null ? !type.isAir() : !transparent.contains(type)) return last;
        }
        return last;
    }
    @Override public EntityEquipment getEquipment() { return equipment; }
    @Override public boolean hasAI() { return ai; }
    @Override public void setAI(final boolean ai) { this.ai = ai; }
    @Override public boolean isCollidable() { return collidable; }
    @Override public void setCollidable(final boolean collidable) { this.collidable = collidable; }
    @Override public boolean getRemoveWhenFarAway() { return removeWhenFarAway; }
    @Override public void setRemoveWhenFarAway(final boolean remove) { this.removeWhenFarAway = remove; }
    @Override public boolean isInvisible() { return invisible; }
    @Override public void setInvisible(final boolean invisible) { this.invisible = invisible; }
}
