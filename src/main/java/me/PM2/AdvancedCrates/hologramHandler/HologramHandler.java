package me.PM2.AdvancedCrates.hologramHandler;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.entity.Player;

/**
 * Removes a crate's hologram entities from one player's view.
 */
public class HologramHandler
{
  /**
   * The packet goes to this one player; other players' views are left alone.
   */
  public void destroy(Player player, Object entity)
  {
    final INMSHandler handler = NameTagAPI.getNmsHandler();
    handler.sendPacketTo(player, handler.createLivingEntityPacket(handler.getLivingEntityOf(entity)));
  }
}
