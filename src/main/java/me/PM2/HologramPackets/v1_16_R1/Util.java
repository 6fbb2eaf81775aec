package me.PM2.HologramPackets.v1_16_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R1.EntityArmorStand;
import net.minecraft.server.v1_16_R1.Packet;
import net.minecraft.server.v1_16_R1.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

    public static double yOffset = 0.245D;
    public static double lineHeight = 1.9D;
    public static double maxDistance = 16.0D;

    private static String cachedValue = "";

    public static void sendPacket(Player player, Object packet) {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet<?>) packet);
    }

    public static void updateName(Player player, Entity bukkitEntity, String newName) {
        LivingEntity line = CacheManager.getLine(player, bukkitEntity);
        if(getCachedValue() != null && line == null) return;

        EntityArmorStand armorStand = ((CraftArmorStand) line).getHandle();
        armorStand.setCustomName(CraftChatMessage.fromStringOrNull(newName));

        sendPacket(player, new PacketPlayOutEntityMetadata(armorStand.getId(), armorStand.getDataWatcher(), false));
    }

    public static void setCachedValue(String cachedValue) {
        Util.cachedValue = cachedValue;
    }

    public static String getCachedValue() {
        return cachedValue;
    }
}
