// Stand-in (compile only) for net.minecraft.server.v1_16_R2.WorldServer (Minecraft server internals).
package net.minecraft.server.v1_16_R2;

public class WorldServer {
    public TileEntity getTileEntity(final BlockPosition position) { throw new UnsupportedOperationException(); }
}
