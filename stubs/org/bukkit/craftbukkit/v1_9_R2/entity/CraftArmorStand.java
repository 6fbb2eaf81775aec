// Stand-in (compile only) for org.bukkit.craftbukkit.v1_9_R2.entity.CraftArmorStand (CraftBukkit).
package org.bukkit.craftbukkit.v1_9_R2.entity;

import net.minecraft.server.v1_9_R2.EntityArmorStand;

public class CraftArmorStand {
    /**
     * Always throws, unlike CraftBukkit.
     */
    public EntityArmorStand getHandle() { throw new UnsupportedOperationException(); }
}
