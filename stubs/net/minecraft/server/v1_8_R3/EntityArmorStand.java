// Stand-in (compile only) for net.minecraft.server.v1_8_R3.EntityArmorStand (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends EntityLiving {
    public void setCustomName(final String name) { throw new UnsupportedOperationException(); }
    public DataWatcher getDataWatcher() { throw new UnsupportedOperationException(); }
}
