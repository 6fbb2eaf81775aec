/*
 * Removes the pipeline handler named after a player from that player's Netty channel; inject does
 * nothing. Whether uninject then updates the crate state depends on a static crate array.
 */
package me.PM2.HologramPackets.v1_14_R1.connection;

import io.netty.channel.Channel;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static MonthlyCrate[] crates;
    
    static {
        // The array is null at class load, so this sets a two-element array, and uninject returns
        // early unless setCrates(null) is called later.
        if (getCrates() == null) {
            setCrates(new MonthlyCrate[2]);
        }
    }
    
    public static void inject(final Player player) {
    }
    
    public static void uninject(final Player p) {
        final Channel channel = ((CraftPlayer)p).getHandle().playerConnection.networkManager.channel;
        final MonthlyCrate[] crates = getCrates();
        // Submitted to the channel's event loop and not awaited; if no handler has the player's
        // name, the failure stays in the future.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(p.getName());
            return null;
        });
        // The crate state is only updated while no crate array is set
        if (crates != null) {
            return;
        }
        MonthlyCrate.setState(MonthlyCrate.isActive());
    }
    
    public static void setCrates(final MonthlyCrate[] crates) {
        PacketReader.crates = crates;
    }
    
    public static MonthlyCrate[] getCrates() {
        return PacketReader.crates;
    }
}
