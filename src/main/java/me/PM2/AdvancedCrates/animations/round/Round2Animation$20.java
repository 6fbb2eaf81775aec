package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class Round2Animation$20 extends BukkitRunnable {
    final List<Player> list;
    final Round2Animation animation;

    Round2Animation$20(final Round2Animation animation, final List<Player> list) {
        super();
        this.animation = animation;
        this.list = list;
    }

    @Override
    public void run() {
        // Null or offline players are skipped. Pending packets are not sent to them.
        this.list.forEach(player -> {
            if (player == null || !player.isOnline()) {
                return;
            }
            // Players already in viewers get a show call for hidden holograms instead of the full
            // packet set and the animation show.
            if (this.animation.viewers.contains(player)) {
                this.animation.getHolograms().forEach((PacketHologram hologram) -> {
                    if (hologram.isVisible()) {
                        this.animation.packetSender.sendPacketTo(player, hologram.getEntityPacket());
                    } else {
                        hologram.show(player);
                    }
                });
            } else {
                // First time this player sees the animation
                this.animation.getHolograms().forEach((PacketHologram hologram) -> {
                    if (hologram.isVisible()) {
                        this.animation.packetSender.sendPacketTo(player, hologram.getEntityPacket());
                    } else {
                        // A newcomer gets the full hologram packets, and the animation show runs
                        // once for each hologram that is not visible.
                        hologram.sendPackets(player, true);
                        this.animation.show(player);
                    }
                });
                // Added only after the hologram loop, so each player takes the first-time branch
                // once.
                this.animation.viewers.add(player);
            }
            this.animation.pendingPackets.forEach(o -> this.animation.packetSender.sendPacketTo(player, (Object) o));
        });
        // Pending packets are cleared once every online player of the list got them.
        this.animation.pendingPackets.clear();
    }
}
