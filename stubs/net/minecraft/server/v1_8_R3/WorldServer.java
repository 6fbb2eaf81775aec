// Stand-in (compile only) for net.minecraft.server.v1_8_R3.WorldServer (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public class WorldServer {
    public TileEntity getTileEntity(final BlockPosition position) { throw new UnsupportedOperationException(); }
}
