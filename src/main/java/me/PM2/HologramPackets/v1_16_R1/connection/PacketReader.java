package me.PM2.HologramPackets.v1_16_R1.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static String marker;

    static {
        if (getMarker() == null) {
            setMarker("");
        }
    }

    public static void inject(Player player) {
    }

    public static void uninject(Player player) {
        CraftPlayer craftPlayer = (CraftPlayer) player;
        Channel channel = craftPlayer.getHandle().playerConnection.networkManager.channel;

        final String mark = getMarker();

        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });

        if (mark == null) {
            MonthlyCrate.setFlag(MonthlyCrate.getFlag());
        }
    }

    public static void setMarker(String marker) {
        PacketReader.marker = marker;
    }

    public static String getMarker() {
        return marker;
    }
}
