// Stand-in (compile only) for net.minecraft.server.v1_14_R1.EntityPlayer (Minecraft server internals).
package net.minecraft.server.v1_14_R1;

public class EntityPlayer {
    public PlayerConnection playerConnection;
}
