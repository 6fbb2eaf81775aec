// Stand-in (compile only) for org.bukkit.craftbukkit.v1_13_R1.entity.CraftArmorStand (CraftBukkit).
package org.bukkit.craftbukkit.v1_13_R1.entity;

import net.minecraft.server.v1_13_R1.EntityArmorStand;

public class CraftArmorStand {
    /**
     * Always throws; CraftBukkit returns the wrapped server entity.
     */
    public EntityArmorStand getHandle() { throw new UnsupportedOperationException(); }
}
