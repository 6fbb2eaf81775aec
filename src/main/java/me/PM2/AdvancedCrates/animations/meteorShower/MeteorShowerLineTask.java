/*
 * Runs once after the hologram path ends. It plays one particle at the path's last location, then
 * resends the stand's entity packet to every player the parent task has shown the stand to.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerLineTask extends BukkitRunnable {

    final MeteorShowerHologramTask parent;

    /**
     * Built once at class load through the same per-position XOR scheme as the other tasks, with
     * its own key and masks.
     */
    private static final String lineText = decode(53, prepare(""));

    MeteorShowerLineTask(MeteorShowerHologramTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        // Reads the last element of the parent's list, so that list must be non-empty;
        // Utils.isLegacy() picks the argument slot the same string goes into.
        parent.animation.playParticle((Location) parent.locationsList.get(parent.locationsList.size() - 1),
                Utils.isLegacy() ? lineText : null,
                Utils.isLegacy() ? null : lineText, 1);
        parent.shownPlayers.forEach(player -> parent.animation.packetHandler.sendPacketTo(player, parent.stand.getEntityPacket()));

    }

    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 3;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 113;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
