// Stand-in (compile only) for net.minecraft.server.v1_15_R1.PlayerConnection (Minecraft server internals).
package net.minecraft.server.v1_15_R1;

public class PlayerConnection {
    public NetworkManager networkManager;
    public void sendPacket(final Packet<?> packet) { throw new UnsupportedOperationException(); }
}
