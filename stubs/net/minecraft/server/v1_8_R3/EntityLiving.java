// Stand-in (compile only) for net.minecraft.server.v1_8_R3.EntityLiving (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public class EntityLiving {
    public int getId() { throw new UnsupportedOperationException(); }
    public void setLocation(final double x, final double y, final double z, final float yaw, final float pitch) { throw new UnsupportedOperationException(); }
}
