// Stand-in (compile only) for net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy {
    public PacketPlayOutEntityDestroy(final int... ids) { throw new UnsupportedOperationException(); }
}
