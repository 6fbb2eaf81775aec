// Stand-in (compile only) for org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer (CraftBukkit).
package org.bukkit.craftbukkit.v1_9_R1.entity;

import net.minecraft.server.v1_9_R1.EntityPlayer;

public class CraftPlayer {
    /**
     * Always throws, unlike CraftBukkit.
     */
    public EntityPlayer getHandle() { throw new UnsupportedOperationException(); }
}
