// Stand-in (compile only) for net.minecraft.server.v1_9_R1.WorldServer (Minecraft server internals).
package net.minecraft.server.v1_9_R1;

public class WorldServer {
    public TileEntity getTileEntity(final BlockPosition position) { throw new UnsupportedOperationException(); }
}
