// Stand-in (compile only) for net.minecraft.server.v1_16_R2.PacketPlayOutEntityMetadata (Minecraft server internals).
package net.minecraft.server.v1_16_R2;

public class PacketPlayOutEntityMetadata {
    public PacketPlayOutEntityMetadata(final int id, final DataWatcher dataWatcher, final boolean all) { throw new UnsupportedOperationException(); }
}
