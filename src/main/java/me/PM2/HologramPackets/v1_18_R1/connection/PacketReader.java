/*
 * Detaches a per-player handler from the player's Netty channel. removePlayer walks from the
 * player handle to its connection, then to the network manager, then to the Channel, resolving
 * each field name through ReflectionNameMapper. It then removes the pipeline handler registered
 * under the player's name. A static int array with a getter and setter sits alongside.
 */
package me.PM2.HologramPackets.v1_18_R1.connection;

import io.netty.channel.Channel;

import java.lang.reflect.Field;

import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static int[] values;

    static {
        if (getValues() != null) setValues(new int[4]);
    }

    public static void addPlayer(Player p) {
    }

    public static void removePlayer(Player player) {
        try {
            Class<?> playerClass = ((CraftPlayer) player).getHandle().getClass();
            // getType on each declared field gives the class for the next lookup; the instances
            // are read afterwards along the same chain.
            Class<?> playerConnectionClass = playerClass.getDeclaredField(ReflectionNameMapper.remapField(playerClass, "")).getType();
            Class<?> networkManagerClass = playerConnectionClass.getDeclaredField(ReflectionNameMapper.remapField(playerConnectionClass, "")).getType();
            Field channelField = networkManagerClass.getDeclaredField(ReflectionNameMapper.remapField(networkManagerClass, ""));
            Class<?> playerClass2 = ((CraftPlayer) player).getHandle().getClass();
            Class<?> playerConnectionClass2 = playerClass2.getDeclaredField(ReflectionNameMapper.remapField(playerClass2, "")).getType();
            Field networkManagerField = playerConnectionClass2.getDeclaredField(ReflectionNameMapper.remapField(playerConnectionClass2, ""));
            Class<?> playerClass3 = ((CraftPlayer) player).getHandle().getClass();

            Channel channel = (Channel) channelField.get(networkManagerField.get(playerClass3.getDeclaredField(ReflectionNameMapper.remapField(playerClass3, "")).get(((CraftPlayer) player).getHandle())));
            // Submitting to the channel's event loop runs the pipeline change on the channel's own
            // thread. If no handler has the player's name, remove throws inside the task, and that
            // failure stays in the returned Future, which is dropped.
            channel.eventLoop().submit(() -> {
                channel.pipeline().remove(player.getName());
                return null;
            });
        } catch (Exception ignored) {

        }
    }

    public static void setValues(int[] values) {
        PacketReader.values = values;
    }

    public static int[] getValues() {
        return values;
    }
}
