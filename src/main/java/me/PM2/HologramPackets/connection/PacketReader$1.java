package me.PM2.HologramPackets.connection;

import io.netty.channel.ChannelDuplexHandler;

/**
 * The per-player handler added to the pipeline; it passes every packet through unchanged.
 */
class PacketReader$1 extends ChannelDuplexHandler {
}
