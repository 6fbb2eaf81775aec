// Stand-in for CraftBukkit 1.20.1 (org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity): an entity tracked by its world.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {
    protected final CraftServer server;
    private final int id;
    private final EntityType type;
    protected UUID uuid;
    protected Location location;
    private Vector velocity = new Vector();
    private String customName;
    private boolean customNameVisible, silent, gravity = true, invulnerable, glowing;
    protected boolean dead;
    private final List<Entity> passengers = new ArrayList<>();

    public CraftEntity(final CraftServer server, final Location location, final EntityType type) {
        this.server = server;
        this.id = server.nextEntityId();
        this.type = type;
        this.location = location.clone();
        // The id is derived from the entity number and identity hash in this stub, whereas
        // CraftBukkit entities get a random id.
        this.uuid = UUID.nameUUIDFromBytes(("entity:" + id + ":" + System.identityHashCode(this)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override public Location getLocation() { return location.clone(); }
    @Override public Vector getVelocity() { return velocity.clone(); }
    @Override public void setVelocity(final Vector velocity) { this.velocity = velocity.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    /**
     * This stub always returns true, even for a dead entity or one with passengers, where
     * CraftBukkit returns false.
     */
    @Override public boolean teleport(final Location location) {
        if (location.getWorld() != null && location.getWorld() != getWorld() && !dead && !(this instanceof CraftPlayer && !((CraftPlayer) this).isOnline())) {
            ((CraftWorld) getWorld()).removeEntity(this);
            ((CraftWorld) location.getWorld()).addEntity(this);
        }
        final World world = location.getWorld() == null ? getWorld() : location.getWorld();
        this.location = location.clone();
        this.location.setWorld(world);
        return true;
    }
    @Override public List<Entity> getNearbyEntities(final double x, final double y, final double z) {
        final List<Entity> list = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
        list.remove(this);
        return list;
    }
    @Override public int getEntityId() { return id; }
    @Override public void remove() {
        dead = true;
        ((CraftWorld) getWorld()).removeEntity(this);
    }
    @Override public boolean isDead() { return dead; }
    @Override public boolean isValid() { return !dead; }
    @Override public Server getServer() { return server; }
    @Override public EntityType getType() { return type; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(final String name) { this.customName = name; }
    @Override public boolean isCustomNameVisible() { return customNameVisible; }
    @Override public void setCustomNameVisible(final boolean flag) { this.customNameVisible = flag; }
    @Override public boolean isSilent() { return silent; }
    @Override public void setSilent(final boolean flag) { this.silent = flag; }
    @Override public boolean hasGravity() { return gravity; }
    @Override public void setGravity(final boolean gravity) { this.gravity = gravity; }
    @Override public boolean isInvulnerable() { return invulnerable; }
    @Override public void setInvulnerable(final boolean flag) { this.invulnerable = flag; }
    @Override public boolean isGlowing() { return glowing; }
    @Override public void setGlowing(final boolean flag) { this.glowing = flag; }
    @Override public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
    @Override public boolean addPassenger(final Entity passenger) { return !passengers.contains(passenger) && passengers.add(passenger); }
    /**
     * In this stub, gravity off counts as on ground, and otherwise the block just below is tested
     * for solidity; CraftBukkit reads the entity's own on-ground flag instead.
     */
    @Override public boolean isOnGround() { return !gravity || getWorld().getBlockAt(location.clone().add(0, -0.01, 0)).getType().isSolid(); }

    @Override public void sendMessage(final String message) { }
    @Override public void sendMessage(final String... messages) { for (final String m : messages) sendMessage(m); }
    /**
     * This stub falls back to the type name, so ARMOR_STAND gives "Armor stand", where CraftBukkit
     * gives the entity's translated name.
     */
    @Override public String getName() {
        if (customName != null) return customName;
        final String n = type.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }
    @Override public boolean hasPermission(final String name) { return isOp(); }
    @Override public boolean isPermissionSet(final String name) { return false; }
    @Override public boolean isOp() { return false; }
    /**
     * This stub ignores the call; CraftBukkit throws UnsupportedOperationException for entities.
     */
    @Override public void setOp(final boolean value) { }

    @Override public boolean equals(final Object o) { return o instanceof CraftEntity && ((CraftEntity) o).id == id; }
    @Override public int hashCode() { return 7 * 29 + id; }
    @Override public String toString() { return getClass().getSimpleName() + "{id=" + id + ", type=" + type + '}'; }
}
