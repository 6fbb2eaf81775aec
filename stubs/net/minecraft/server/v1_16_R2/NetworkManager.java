// Stand-in (compile only) for net.minecraft.server.v1_16_R2.NetworkManager (Minecraft server internals).
package net.minecraft.server.v1_16_R2;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
