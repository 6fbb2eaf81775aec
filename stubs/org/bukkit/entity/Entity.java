// Stand-in for the Bukkit API (org.bukkit.entity.Entity), written for this project's calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Nameable;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends Nameable, CommandSender {
    Location getLocation();
    Vector getVelocity();
    void setVelocity(Vector velocity);
    World getWorld();
    boolean teleport(Location location);
    List<Entity> getNearbyEntities(double x, double y, double z);
    int getEntityId();
    void remove();
    boolean isDead();
    boolean isValid();
    Server getServer();
    EntityType getType();
    UUID getUniqueId();
    boolean isCustomNameVisible();
    void setCustomNameVisible(boolean flag);
    boolean isSilent();
    void setSilent(boolean flag);
    boolean hasGravity();
    void setGravity(boolean gravity);
    boolean isInvulnerable();
    void setInvulnerable(boolean flag);
    boolean isGlowing();
    void setGlowing(boolean flag);
    List<Entity> getPassengers();
    boolean addPassenger(Entity passenger);
    boolean isOnGround();
}
