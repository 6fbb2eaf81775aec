package me.PM2.HologramPackets.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelPipeline;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static String channelName;
    private static final String[] channelNames;

    static {
        // Decodes the length-prefixed handler names
        String[] array = new String[2];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u0005';
        int offset = -1;
        setChannelName(null);
        if (length == 0) java.util.Arrays.fill(array, ""); else while (true) {
            offset++;
            array[count++] = transformChars(78, toCharArrayChecked(encoded.substring(offset, offset + partLength)));
            if ((offset += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(offset);
        }
        channelNames = array;
    }

    /**
     * Injects the player and listens for packets
     */
    public static void inject(Player player) {
        PassThroughHandler channelDuplexHandler = new PassThroughHandler();
        String name = getChannelName();
        ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline();

        pipeline.addBefore(channelNames[1], player.getName(), channelDuplexHandler);
        if (name == null) {
            return;
        }
        MonthlyCrate.setFlag(MonthlyCrate.getFlag());
    }

    /**
     * Cancels the injection for a specific player
     */
    public static void uninject(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        channel.eventLoop().submit(() -> {

            // Remove the listener
            channel.pipeline().remove(player.getName());
            return null;
        });
        if (MonthlyCrate.checkFlag()) {
            setChannelName(channelNames[0]);}

    }
    public static void setChannelName(String channelName) {
        PacketReader.channelName = channelName;
    }

    public static String getChannelName() {
        return channelName;
    }

    private static char[] toCharArrayChecked(String string) {
        char[] charArray = string.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x72;
        }
        return charArray;
    }

    private static String transformChars(int key, char[] array) {
        int index = 0;
        int length = array.length;

        while (length > index) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 56;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 114;
                    break;
            }
            array[index] = (char) (array[index] ^ (key ^ mask));
            index++;
        }
        return new String(array).intern();
    }

    /**
     * The per-player handler added to the pipeline; it passes every packet through unchanged.
     */
    static class PassThroughHandler extends ChannelDuplexHandler {
    }
}