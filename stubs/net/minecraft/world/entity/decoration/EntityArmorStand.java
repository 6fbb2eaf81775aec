// Stand-in (compile only) for net.minecraft.world.entity.decoration.EntityArmorStand (Minecraft server internals of v1_17_R1 to v1_19_R3).
package net.minecraft.world.entity.decoration;

import net.minecraft.network.chat.IChatBaseComponent;

public class EntityArmorStand {
    public void a(final IChatBaseComponent customName) { throw new UnsupportedOperationException(); }
}
