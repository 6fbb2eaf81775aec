/*
 * Keeps one shared slot array behind a static getter and setter, with empty join and quit hooks
 * taking a player.
 */
package me.PM2.HologramPackets.v1_19_R3.connection;

import org.bukkit.entity.Player;

public class PacketReader
{
    private static int[] slots;

    static {
        // The field is still null when this runs, so no array is installed and getSlots returns
        // null until setSlots is called.
        if (getSlots() != null) {
            setSlots(new int[5]);
        }
    }

    public static void onQuit(Player p) {
    }

    public static void onJoin(Player p) {
    }

    public static void setSlots(int[] aSlots) {
        PacketReader.slots = aSlots;
    }

    public static int[] getSlots() {
        return PacketReader.slots;
    }

}
