// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity), written for this project's calls.
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Damageable {
    double getEyeHeight();
    Location getEyeLocation();
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
    EntityEquipment getEquipment();
    boolean hasAI();
    void setAI(boolean ai);
    boolean isCollidable();
    void setCollidable(boolean collidable);
    boolean getRemoveWhenFarAway();
    void setRemoveWhenFarAway(boolean remove);
    boolean isInvisible();
    void setInvisible(boolean invisible);
}
