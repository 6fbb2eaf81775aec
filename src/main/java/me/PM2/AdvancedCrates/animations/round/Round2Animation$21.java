package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Sends the destroy packets to every online listed player who is not in finalPlayers and collects
 * them in toRemove; the lists are not changed here.
 */
class Round2Animation$21 extends BukkitRunnable {
    final List<Player> list;
    final List finalPlayers;
    final List destroyPackets;
    final List toRemove;
    final Round2Animation animation;

    Round2Animation$21(final Round2Animation animation, final List<Player> list, final List finalPlayers, final List destroyPackets, final List toRemove) {
        super();
        this.animation = animation;
        this.list = list;
        this.finalPlayers = finalPlayers;
        this.destroyPackets = destroyPackets;
        this.toRemove = toRemove;
    }

    @Override
    public void run() {
        this.list.forEach(player -> {
            // The local copy lets the inner lambda use the player; offline or null entries are
            // neither sent to nor collected.
            if (player != null && player.isOnline()) {
                final Player player2 = player;
                if (!this.finalPlayers.contains(player2)) {
                    this.destroyPackets.forEach(o -> this.animation.packetSender.sendPacketTo(player2, (Object) o));
                    this.toRemove.add(player);
                }
            }
        });
    }
}
