// Stand-in (compile only) for net.minecraft.server.v1_14_R1.NetworkManager (Minecraft server internals).
package net.minecraft.server.v1_14_R1;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
