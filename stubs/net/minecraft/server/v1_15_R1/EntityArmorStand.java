// Stand-in (compile only) for net.minecraft.server.v1_15_R1.EntityArmorStand (Minecraft server internals).
package net.minecraft.server.v1_15_R1;

/**
 * Every method throws UnsupportedOperationException, unlike the server's class.
 */
public class EntityArmorStand {
    public int getId() { throw new UnsupportedOperationException(); }
    public void setCustomName(final IChatBaseComponent name) { throw new UnsupportedOperationException(); }
    public DataWatcher getDataWatcher() { throw new UnsupportedOperationException(); }
}
