// Stand-in (compile only) for net.minecraft.server.v1_16_R3.NetworkManager (Minecraft server internals).
package net.minecraft.server.v1_16_R3;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
