package me.PM2.AdvancedCrates.utils;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Class to hide and reveal the helmet of an entity for players.
 */
public class ItemsAdderEntity {

    private INMSHandler nameTagHandler;
    private ItemStack helmet;
    private Object target;
    private LivingEntity entity;
    private Object airPacket;
    private Object helmetPacket;
    private ItemStack airStack = new ItemStack(Material.AIR);

    public ItemsAdderEntity(Object object) {
       nameTagHandler = NameTagAPI.getNmsHandler();
       target = object;
       entity = (LivingEntity) object;
       helmet = entity.getEquipment().getHelmet();
       airPacket = nameTagHandler.createEquipmentPacket(entity,airStack);
       helmetPacket = nameTagHandler.createEquipmentPacket(entity, helmet);
    }

    public Object hideHelmet() {
        if (entity.getEquipment().getHelmet().getType() != airStack.getType()) {
            entity.getEquipment().setHelmet(new ItemStack(Material.AIR));
        }
        return airPacket;
    }

    public Object showHelmet() {
        if (entity.getEquipment().getHelmet().getType() != helmet.getType()) {
            entity.getEquipment().setHelmet(helmet);
        }
        return helmetPacket;
    }


    /**
     * Sends a packet to a player so the entity is shown without its helmet
     * @param player player
     */
    public void sendHiddenHelmet(Player player) {
       nameTagHandler.sendPacketTo(player,hideHelmet());
    }

    /**
     * Restores the helmet and, if the player is online, sends it to the player
     * @param player player
     */
    public void sendRevealedHelmet(Player player) {
        if (player == null || !player.isOnline()) {
            showHelmet();
            return;
        }
        nameTagHandler.sendPacketTo(player,showHelmet());
    }


}
