package me.PM2.HologramPackets.v1_13_R1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_13_R1.TileEntity;

import org.bukkit.entity.Player;

/**
 * What NMSHandler$1 uses of this version's handler. The handler's class name is hidden, so nothing creates one.
 */
public class NMSHandler {
    final Map<String, TileEntity> tileEntities = new HashMap<>();

    void sendPacket(final Player player, final Object packet) {
        Util.sendPacket(player, packet);
    }
}
