package me.PM2.HologramPackets.v1_15_R1.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static boolean injected;

    static {
        if (!needsInjection()) {
            setInjected(true);
        }
    }

    public static void inject(Player player) {
    }

    public static void uninject(Player player) {
        boolean skip = needsInjection();
        CraftPlayer craftPlayer = (CraftPlayer) player;
        Channel channel = craftPlayer.getHandle().playerConnection.networkManager.channel;

        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });

        if (skip) return;
        MonthlyCrate.setFlag(MonthlyCrate.checkFlag());
    }

    public static void setInjected(boolean injected) {
        PacketReader.injected = injected;
    }

    public static boolean isInjected() {
        return injected;
    }

    public static boolean needsInjection() {
        return !isInjected();
    }
}
