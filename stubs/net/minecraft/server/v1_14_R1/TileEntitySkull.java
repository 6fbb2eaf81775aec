// Stand-in (compile only) for net.minecraft.server.v1_14_R1.TileEntitySkull (Minecraft server internals).
package net.minecraft.server.v1_14_R1;

public class TileEntitySkull extends TileEntity {
    /**
     * Throws here; the server's method returns the skull's data packet.
     */
    public Packet<?> getUpdatePacket() { throw new UnsupportedOperationException(); }
}
