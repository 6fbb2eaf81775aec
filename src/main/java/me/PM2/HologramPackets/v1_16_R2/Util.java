package me.PM2.HologramPackets.v1_16_R2;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R2.EntityArmorStand;
import net.minecraft.server.v1_16_R2.Packet;
import net.minecraft.server.v1_16_R2.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R2.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    public static double yOffset = 0.245D;
    public static double lineHeight = 1.9D;
    public static double maxDistance = 16.0D;

    private static int code = 58;

    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    public static void updateName(Player player, Entity bukkitEntity, String newName) {
        int currentCode = getCode();

        LivingEntity line = CacheManager.getLine(player, bukkitEntity);
        if(currentCode != 0 && line == null) return;

        EntityArmorStand armorStand = ((CraftArmorStand) line).getHandle();
        armorStand.setCustomName(CraftChatMessage.fromStringOrNull(newName));

        sendPacket(player, new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false));
    }

    public static void setCode(int code) {
        Util.code = code;
    }

    public static int getCode() {
        return code;
    }

    public static int checkCode() {
        if (getCode() == 0) return 17;
        return 0;
    }
}
