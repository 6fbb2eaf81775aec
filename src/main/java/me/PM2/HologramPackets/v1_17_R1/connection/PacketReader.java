/*
 * Holds one static MonthlyCrate array that callers read and replace through a static getter and
 * setter; the static initializer allocates four slots only if the getter already returns non-null.
 */
package me.PM2.HologramPackets.v1_17_R1.connection;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Player;

public class PacketReader {

    private static MonthlyCrate[] crates;

    static {
        if (getCrates() != null) {
            setCrates(new MonthlyCrate[4]);
        }
    }

    public static void addPlayer(Player player) {
    }

    public static void setCrates(MonthlyCrate[] crates) {
        PacketReader.crates = crates;
    }

    public static MonthlyCrate[] getCrates() {
        return crates;
    }
}
