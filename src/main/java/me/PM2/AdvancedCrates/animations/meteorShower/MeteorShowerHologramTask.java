/*
 * Moves a packet hologram one step along a list of locations per run and keeps each online viewer,
 * plus the opener, in step with it. When the list runs out, it schedules MeteorShowerLineTask
 * three ticks later off the main thread, runs MeteorShowerRewardTask on the next main-thread tick,
 * and cancels itself. Both follow-up tasks read this task's locationsList, stand and shownPlayers.
 */
package me.PM2.AdvancedCrates.animations.meteorShower;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class MeteorShowerHologramTask extends BukkitRunnable {

    final MeteorShowerAnimation animation;

    /**
     * Raw list holding Location objects; each access casts, and index points at the next one to
     * visit.
     */
    final List locationsList;
    final PacketHologram stand;

    /**
     * True only until the first run that moves the stand has finished, then cleared for good.
     */
    boolean active = true;
    List<Player> shownPlayers = new ArrayList<>();
    int index = 0;

    MeteorShowerHologramTask(MeteorShowerAnimation animation, List locationsList, PacketHologram stand) {
        this.animation = animation;
        this.locationsList = locationsList;
        this.stand = stand;
    }

    @Override
    public void run() {
        if(locationsList.size() > index) {
            stand.moveTo((Location) locationsList.get(index));
            index++;
            stand.updateEquipmentPacket();
        } else {
            // Path finished: show the last line and hand out the rewards
            new MeteorShowerLineTask(this).runTaskLaterAsynchronously(MonthlyCrate.getInstance(), 3L);
            new MeteorShowerRewardTask(this).runTask(MonthlyCrate.getInstance());
            cancel();
            return;
        }

        Set<Player> receivers = animation.getViewers();

        if(animation.opener != null) {
            if(animation.opener.isOnline()) {
                receivers.add(animation.opener);
            }
        }

        // A player seen for the first time gets the entity packet if the stand is visible, else
        // the full spawn packets. A known player gets the entity packet, or a show call once
        // active is false.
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

}
