// Stand-in (compile only) for net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityTeleport {
    public PacketPlayOutEntityTeleport(final EntityLiving entity) { throw new UnsupportedOperationException(); }
}
