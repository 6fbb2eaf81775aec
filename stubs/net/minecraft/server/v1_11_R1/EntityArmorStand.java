// Stand-in (compile only) for net.minecraft.server.v1_11_R1.EntityArmorStand (Minecraft server internals).
package net.minecraft.server.v1_11_R1;

/**
 * Every method throws here, unlike the server's armor stand.
 */
public class EntityArmorStand {
    public int getId() { throw new UnsupportedOperationException(); }
    public void setCustomName(final String name) { throw new UnsupportedOperationException(); }
    public DataWatcher getDataWatcher() { throw new UnsupportedOperationException(); }
}
