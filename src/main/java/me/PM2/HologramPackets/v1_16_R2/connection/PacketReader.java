package me.PM2.HologramPackets.v1_16_R2.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static int mode;

    static {
        if (checkMode() != 0) {
            setMode(1);
        }
    }

    public static void inject(Player player) {
    }

    public static void uninject(Player player) {
        final int mode = getMode();

        CraftPlayer craftPlayer = (CraftPlayer) player;
        Channel channel = craftPlayer.getHandle().playerConnection.networkManager.channel;

        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });

        if (mode != 0) return;
        MonthlyCrate.setFlag(MonthlyCrate.getFlag());
    }

    public static void setMode(int mode) {
        PacketReader.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    public static int checkMode() {
        if (getMode() == 0) return 100;
        return 0;
    }
}
