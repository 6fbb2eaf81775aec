/*
 * Declares the version-specific operations a handler class must provide for packet-based holograms
 * and name tags. NameTagAPI picks the implementation by reflection for each server version. The
 * operations cover sending or hiding entity names for one player or a group, building entity,
 * name-tag and item objects and their packets, setting display transforms, and sending packets.
 * Most builder and lookup methods take and return plain Object, so callers hand back the handles
 * that earlier calls returned without any compile-time types.
 */
package me.PM2.HologramPackets;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface INMSHandler {
  /**
   * The methods named for one player take a single Player, and the ToAll and ToPlayers variants
   * take any collection of players with the same entity and text.
   */
  void sendEntityNameTo(Player paramPlayer, Entity paramEntity, String paramString);
  
  void hideEntityFrom(Player paramPlayer, Entity paramEntity);
  
  void sendEntityNameToAll(Collection<? extends Player> paramCollection, Entity paramEntity, String paramString);
  
  void hideEntityFromAll(Collection<? extends Player> paramCollection, Entity paramEntity);
  
  void sendEntityName(Player paramPlayer, Entity paramEntity, String paramString);
  
  void sendEntityNameToPlayers(Collection<? extends Player> paramCollection, Entity paramEntity, String paramString);
  
  void sendEntityEffect(Player paramPlayer, Entity paramEntity, int paramInt);
  
  void sendEntityEffectToPlayers(Collection<? extends Player> paramCollection, Entity paramEntity, int paramInt);
  
  /**
   * NameTagAPI.refreshPlayerHolograms calls removePlayerHolograms and then this method for each
   * online player, so an implementation can expect old holograms to be gone first.
   */
  void refreshPlayer(Player paramPlayer);
  
  void removePlayerHolograms(Player paramPlayer);
  
  /**
   * The packet is typed as Object so the interface compiles against any server version, and the
   * implementation receives whatever packet object the caller built.
   */
  void sendPacketTo(Player paramPlayer, Object paramObject);
  
  Object createLivingEntityPacket(LivingEntity paramLivingEntity);
  
  Object createLivingEntityHandle(LivingEntity paramLivingEntity);
  
  Object createLivingEntityInfo(LivingEntity paramLivingEntity);
  
  Object getEntityHandleId(Object paramObject);
  
  /**
   * The createNameTagEntity family are overloads that add a visibility flag, a gravity flag or
   * both to the text, location and double. Callers pick the variant that takes the extra settings
   * they need.
   */
  Object createNameTagEntity(String paramString, Location paramLocation, double paramDouble);
  
  Object createNameTagEntityVisible(String paramString, Location paramLocation, boolean paramBoolean);
  
  Object createNameTagEntityWithGravity(String paramString, Location paramLocation, double paramDouble, boolean paramBoolean);
  
  Object createNameTagEntityFull(String paramString, Location paramLocation, double paramDouble, boolean paramBoolean1, boolean paramBoolean2);
  
  LivingEntity getLivingEntityOf(Object paramObject);
  
  Object createItemEntity(Object paramObject, ItemStack paramItemStack);
  
  /**
   * Each transform setter takes an entity object and three float components.
   */
  void setEntityTranslation(Object paramObject, float paramFloat1, float paramFloat2, float paramFloat3);
  
  void setEntityScale(Object paramObject, float paramFloat1, float paramFloat2, float paramFloat3);
    
  void setEntityLeftRotation(Object paramObject, float paramFloat1, float paramFloat2, float paramFloat3);
  
  void setEntityRotation(Object paramObject, float paramFloat1, float paramFloat2, float paramFloat3);
  
  void setEntityRightRotation(Object paramObject, float paramFloat1, float paramFloat2, float paramFloat3);
  
  Object createEntityHandle(Object paramObject);
  
  void setEntityName(Object paramObject, String paramString);
  
  void setEntityNameVisible(Object paramObject, boolean paramBoolean);
  
  Object createEntityAt(Location paramLocation);
  
  Object createItemEquipPacket(Object paramObject, ItemStack paramItemStack);
  
  Object createItemMetaPacket(Object paramObject, ItemStack paramItemStack);
  
  Object createItemSpawnPacket(Object paramObject, ItemStack paramItemStack);
  
  Object createItemDataPacket(Object paramObject, ItemStack paramItemStack);
  
  Object createEntityAtD(Location paramLocation);
  
  void setEntityOffset(Object paramObject, float paramFloat1, float paramFloat2, float paramFloat3);
  
  void setEntityGravity(Object paramObject, boolean paramBoolean);
  
  String getEntityName(Object paramObject);
  
  Object createEntityAtB(Location paramLocation);
  
  Object createEntityAtBVisible(Location paramLocation, boolean paramBoolean);
  
  Object createEntityAtA(Location paramLocation);
  
  Object createEntityAtAVisible(Location paramLocation, boolean paramBoolean);
  
  void sendLocationPacket(Location paramLocation, Object paramObject);
  
  void teleportPlayerTo(Player paramPlayer, Location paramLocation);
  
  Object createItemAt(Location paramLocation, ItemStack itemStack, boolean paramBoolean1, boolean paramBoolean2);
  
  Object getEntityId(Object paramObject);
  
  Object getEntityView(Object paramObject);
  
  Object getEntityWatcher(Object paramObject);
  
  Object getEntityTracker(Object paramObject);
  
  void setItemOnEntity(Object paramObject, ItemStack paramItemStack);
  
  void sendAtLocationPacket(Location paramLocation, Object paramObject);
  
  void setEntityInvisible(Object paramObject, boolean paramBoolean);
  
  Object createEquipmentPacket(LivingEntity paramLivingEntity, ItemStack paramItemStack);
  
  /**
   * createPassenger takes and returns untyped objects like the other builders, and sendSkull acts
   * on one player at a location.
   */
  Object createPassenger(Object paramObject);
  void sendSkull(Player paramPlayer, Location paramLocation);
}
