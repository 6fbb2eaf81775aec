/*
 * Walks a packet hologram along a list of locations one step per run, plays a particle at each
 * step, and keeps online viewers and the opener in step with it. Utils.isLegacy() decides whether
 * the particle string goes in the legacy or the modern argument slot of playParticle. When the
 * list runs out, it schedules MeteorShowerSkullTask three ticks later off the main thread and
 * cancels itself. That task reads this one's locations, stand and shownPlayers.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerLineSpawnTask extends BukkitRunnable {

    final MeteorShowerAnimation animation;

    final List locationsList;
    final PacketHologram stand;

    boolean active = true;
    List<Player> shownPlayers = new ArrayList<>();
    int index = 0;

    /**
     * Two strings built once at class load and passed to playParticle: index 0 on modern servers,
     * index 1 on legacy ones.
     */
    private static final String[] encodedLines;

    static {
        String[] lines = new String[2];
        int count = 0;
        String packed = "";
        int length = packed.length();
        char partLength = '\f';
        int pos = -1;
        // The packed string holds parts back to back: the first part is 12 chars long, and the
        // char right after each part gives the next part's length. With a 5 at index 12, pos
        // becomes 0 and part 0 is chars 0–11. Then pos moves to 12, length 5 is read there, pos
        // becomes 13, and part 1 is chars 13–17.
        if (length == 0) java.util.Arrays.fill(lines, ""); else while(true) {
            pos++;
            lines[count++] = decode(14, prepare(packed.substring(pos, pos + partLength)));
            if((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        encodedLines = lines;
    }

    MeteorShowerLineSpawnTask(MeteorShowerAnimation animation, List locationsList, PacketHologram stand) {
        this.animation = animation;
        this.locationsList = locationsList;
        this.stand = stand;
    }

    @Override
    public void run() {

        if(locationsList.size() > index) {
            stand.moveTo((Location) locationsList.get(index));
        } else {
            // Path finished: show the last line and apply the next skull
            new MeteorShowerSkullTask(this).runTaskLaterAsynchronously(MonthlyCrate.getInstance(), 3L);
            cancel();
            return;
        }

        // The particle plays at the location the stand was just moved to, before index advances,
        // with a count of 2.
        animation.playParticle((Location) locationsList.get(index), Utils.isLegacy() ? encodedLines[1] : null, Utils.isLegacy() ? null : encodedLines[0], 2);
        index++;
        stand.updateEquipmentPacket();

        Set<Player> receivers = animation.getViewers();

        if(animation.opener != null) {
            if(animation.opener.isOnline()) {
                receivers.add(animation.opener);
            }
        }
        receivers.forEach(player -> {
            if(player == null) return;
            if(player.isOnline()) {
                if(!shownPlayers.contains(player)) {
                    if(stand.isVisible()) {
                        animation.packetHandler.sendPacketTo(player, stand.getEntityPacket());
                    } else {
                        stand.sendPackets(player, true);
                    }
                    shownPlayers.add(player);
                } else {
                    if(stand.isVisible()) {
                        animation.packetHandler.sendPacketTo(player, stand.getEntityPacket());
                    } else if(active) {
                        stand.sendPackets(player, true);
                    } else {
                        stand.show(player);
                    }
                }
            }
        });

        if(!active) {
            return;
        }
        active = false;

    }

    /**
     * A one-char part is XORed with a fixed constant before decode; longer parts pass through
     * unchanged.
     */
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    /**
     * Each char is XORed with key XOR a mask chosen by its position modulo 7, so the mask pattern
     * repeats every seven chars; the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
