/*
 * Keeps one shared slot array behind a static getter and setter; class loading installs a
 * one-element zeroed array when none is set.
 */
package me.PM2.HologramPackets.v1_20_R1.connection;

import org.bukkit.entity.Player;

public class PacketReader
{
    private static int[] slots;

    static {
        if (getSlots() == null) {
            setSlots(new int[1]);
        }
    }

    public static void onJoin(Player p) {
    }

    public static void onQuit(Player p) {
    }

    public static void setSlots(int[] aSlots) {
        PacketReader.slots = aSlots;
    }

    public static int[] getSlots() {
        return PacketReader.slots;
    }

}
