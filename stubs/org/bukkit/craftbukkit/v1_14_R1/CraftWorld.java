// Stand-in (compile only) for org.bukkit.craftbukkit.v1_14_R1.CraftWorld (CraftBukkit).
package org.bukkit.craftbukkit.v1_14_R1;

import net.minecraft.server.v1_14_R1.WorldServer;

public class CraftWorld {
    /**
     * Always throws; CraftBukkit returns the wrapped server world.
     */
    public WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
