/*
 * Runs once after the line-spawn path ends. It plays a particle at the path's last location,
 * resends the stand's entity packet to players already shown the stand, then moves on to the next
 * skull texture.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import me.PM2.AdvancedCrates.rewards.SkullProfile;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerSkullTask extends BukkitRunnable {

    final MeteorShowerLineSpawnTask parent;

    /**
     * Built once at class load through the same per-position XOR scheme, with its own key and
     * masks.
     */
    private static final String lineText = decode(11, prepare(""));

    MeteorShowerSkullTask(MeteorShowerLineSpawnTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        parent.animation.playParticle((Location) parent.locationsList.get(parent.locationsList.size() - 1),
                Utils.isLegacy() ? lineText : null,
                Utils.isLegacy() ? null : lineText, 1);

        parent.shownPlayers.forEach(player -> parent.animation.packetHandler.sendPacketTo(player, parent.stand.getEntityPacket()));

        // Put the next skull texture on the skull item
        if(!parent.animation.skullTextures.isEmpty()) {
            new SkullProfile(parent.animation.skullTextures.get(0)).applyToItem(parent.animation.skullItem);
            parent.animation.skullPacket = parent.animation.packetHandler.createItemEntity(parent.animation.skullStand, parent.animation.skullItem);
            parent.animation.skullTextures.remove(0);
        } else {
            return;
        }
    }

    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x68;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
