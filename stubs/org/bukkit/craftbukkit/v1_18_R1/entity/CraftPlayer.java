// Stand-in (compile only) for org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer (CraftBukkit).
package org.bukkit.craftbukkit.v1_18_R1.entity;

import net.minecraft.server.level.EntityPlayer;

public class CraftPlayer {
    /**
     * Always throws; CraftBukkit returns the wrapped server player.
     */
    public EntityPlayer getHandle() { throw new UnsupportedOperationException(); }
}
