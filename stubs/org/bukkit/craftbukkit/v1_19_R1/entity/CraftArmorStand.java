// Stand-in (compile only) for org.bukkit.craftbukkit.v1_19_R1.entity.CraftArmorStand (CraftBukkit).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.decoration.EntityArmorStand;

/**
 * Always throws; CraftBukkit returns the wrapped server entity.
 */
public class CraftArmorStand {
    public EntityArmorStand getHandle() { throw new UnsupportedOperationException(); }
}
