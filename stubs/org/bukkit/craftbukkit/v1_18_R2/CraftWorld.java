// Stand-in (compile only) for org.bukkit.craftbukkit.v1_18_R2.CraftWorld (CraftBukkit).
package org.bukkit.craftbukkit.v1_18_R2;

import net.minecraft.server.level.WorldServer;

public class CraftWorld {
    /**
     * Always throws; CraftBukkit returns the wrapped server world.
     */
    public WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
