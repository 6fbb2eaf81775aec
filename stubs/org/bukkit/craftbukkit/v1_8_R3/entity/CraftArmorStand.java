// Stand-in (compile only) for org.bukkit.craftbukkit.v1_8_R3.entity.CraftArmorStand (CraftBukkit).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityArmorStand;

public class CraftArmorStand {
    /**
     * Always throws, unlike CraftBukkit.
     */
    public EntityArmorStand getHandle() { throw new UnsupportedOperationException(); }
}
