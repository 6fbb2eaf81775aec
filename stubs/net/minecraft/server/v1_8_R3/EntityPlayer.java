// Stand-in (compile only) for net.minecraft.server.v1_8_R3.EntityPlayer (Minecraft server internals).
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public PlayerConnection playerConnection;
}
