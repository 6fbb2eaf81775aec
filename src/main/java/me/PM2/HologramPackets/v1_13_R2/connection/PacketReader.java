/*
 * Removes the pipeline handler named after a player from that player's Netty channel; inject does
 * nothing. After the removal is queued, uninject may update the crate state, depending on a static
 * mode value.
 */
package me.PM2.HologramPackets.v1_13_R2.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static int mode;
    
    static {
        // Mode starts at 0, so computeModeCode returns non-zero and setMode(15) is skipped; mode
        // stays 0 after class load.
        if (computeModeCode() == 0) {
            setMode(15);
        }
    }
    
    public static void inject(final Player player) {
    }
    
    public static void uninject(final Player p) {
        final Channel channel = ((CraftPlayer)p).getHandle().playerConnection.networkManager.channel;
        final int mode = getMode();
        // The removal runs on the channel's event loop and uninject does not wait for it; a
        // missing handler's failure stays inside the returned future.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(p.getName());
            return null;
        });
        // The crate state is only updated while a mode is set
        if (mode == 0) {
            return;
        }
        MonthlyCrate.setState(MonthlyCrate.isActive());
    }
    
    public static void setMode(final int mode) {
        PacketReader.mode = mode;
    }
    
    public static int getMode() {
        return PacketReader.mode;
    }
    
    /**
     * Returns zero whenever mode is non-zero, and a non-zero value while mode is zero.
     */
    public static int computeModeCode() {
        int n = 0;
        if (getMode() == 0) {
            n ^= 0x1B;
        }
        return n;
    }
}
