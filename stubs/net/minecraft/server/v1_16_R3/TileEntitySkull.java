// Stand-in (compile only) for net.minecraft.server.v1_16_R3.TileEntitySkull (Minecraft server internals).
package net.minecraft.server.v1_16_R3;

public class TileEntitySkull extends TileEntity {
    public Packet<?> getUpdatePacket() { throw new UnsupportedOperationException(); }
}
