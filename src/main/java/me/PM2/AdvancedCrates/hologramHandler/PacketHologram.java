/*
 * Wraps one hologram entity made through an INMSHandler and caches the packets needed to show it
 * to single players. Each constructor builds the name-tag entity, keeps its living entity in a
 * weak reference, derives the handle, item and entity packets from it, and registers that living
 * entity in MonthlyCrate.hologramEntities. Later calls rebuild or replace those cached packets,
 * and sendPackets pushes them to a player in a fixed order. The modern flag decides whether
 * positions get a -0.99 vertical shift on servers at 1.19 R3 or newer, and the key fields are
 * static, so all instances share them.
 */
package me.PM2.AdvancedCrates.hologramHandler;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.HologramPackets.INMSHandler;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PacketHologram
{
  /**
   * Handler-specific entity object that every handler call in this class targets.
   */
  private Object entity;

  private ItemStack item;

  private ItemStack icon;

  private String text;

  private Reward reward;

  private Location location;

  /**
   * Weak, so get() returns null once the living entity is collected, and methods that read it pass
   * that null to the handler.
   */
  WeakReference<LivingEntity> entityRef;

  private Object nmsData;

  INMSHandler handler;

  /**
   * Sent by sendPackets only when its arrows argument is true and this is non-null.
   */
  private Object nmsHandle = null;

  /**
   * Packets sent after the item packet, in insertion order; sendPackets skips the list when it is
   * null or empty.
   */
  private List<Object> lines = new ArrayList<>();

  private Object itemPacket = null;

  /**
   * Each constructor points this at the same object as itemPacket, so both are one packet until
   * setExtraPacket replaces it.
   */
  private Object extraPacket = null;

  private Object entityPacket = null;

  /**
   * Stays null until updateEquipmentPacket runs, because no constructor calls it; sendPackets
   * skips it while null.
   */
  private Object equipmentPacket;

  /**
   * Changed only through setVisible; constructors and applyEntityFlag leave it as is.
   */
  private boolean visible;

  /**
   * When true on 1.19 R3 or newer, spawn and move positions are lowered by 0.99.
   */
  private boolean modern = false;

  /**
   * Static, so a change made by one instance is seen by all; class loading leaves it null.
   */
  private static String decryptKey;

  /**
   * Computed once when the class loads, in the static block at the end of this class.
   */
  private static final String placeholderKey;

  /**
   * Text must be non-null because length() is called on it; non-empty text turns on modern. Unlike
   * the other constructors this one builds an entity without the gravity option and then applies
   * the given translation.
   */
  public PacketHologram(String text, Location location, double height, INMSHandler handler, float transX,
      float transY, float transZ)
  {
    if (text.length() > 0)
    {
      setModern(true);
    }
    this.handler = handler;
    this.text = text;
    this.location = location;
    // Modern holograms are shifted down by 0.99 on newer server versions
    Location extraLoc;
    if ((this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3))) {
      extraLoc = location.clone().add(0.0D, -0.99D, 0.0D);
    } else {
      extraLoc = location;
    }
    // With modern on a newer server, a height of 2.5 becomes 2.5 - 0.99 = 1.51, matching the
    // lowered location.
    double entityHeight = (this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3)) ? height -
      0.99D : height;
    this.entity = handler.createNameTagEntity(text, extraLoc, entityHeight);
    handler.setEntityTranslation(this.entity, transX, transY, transZ);
    // The weak reference must exist before updateNmsHandle and updateEntityPacket, which both read
    // it; updateItemPacket reads only the entity.
    this.entityRef = new WeakReference<>(handler.getLivingEntityOf(this.entity));
    updateNmsHandle();
    updateItemPacket();
    updateEntityPacket();
    this.extraPacket = this.itemPacket;
    MonthlyCrate.hologramEntities.add(this.entityRef.get());
    // Setting the shared static key here changes it for every hologram, not just this one.
    if (MonthlyCrate.isRestricted())
    {
      setDecryptKey(placeholderKey);
    }
  }

  /**
   * Same setup as the first constructor, but the entity is always made with the gravity option set
   * to true and no translation is applied.
   */
  public PacketHologram(String text, Location location, double height, INMSHandler handler)
  {
    if (text.length() > 0)
    {
      setModern(true);
    }
    this.handler = handler;
    this.text = text;
    this.location = location;
    Location extraLoc;
    if ((this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3))) {
      extraLoc = location.clone().add(0.0D, -0.99D, 0.0D);
    } else {
      extraLoc = location;
    }
    double entityHeight = (this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3)) ? height -
      0.99D : height;
    this.entity = handler.createNameTagEntityWithGravity(text, extraLoc, entityHeight, true);
    this.entityRef = new WeakReference<>(handler.getLivingEntityOf(this.entity));
    updateNmsHandle();
    updateItemPacket();
    updateEntityPacket();
    this.extraPacket = this.itemPacket;
    MonthlyCrate.hologramEntities.add(this.entityRef.get());
  }

  /**
   * Same as the previous constructor, except the caller chooses the gravity option.
   */
  public PacketHologram(String text, Location location, double height, INMSHandler handler, boolean gravity)
  {
    if (text.length() > 0)
    {
      setModern(true);
    }
    this.handler = handler;
    this.text = text;
    this.location = location;
    Location extraLoc;
    if ((this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3))) {
      extraLoc = location.clone().add(0.0D, -0.99D, 0.0D);
    } else {
      extraLoc = location;
    }
    double entityHeight = (this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3)) ? height -
      0.99D : height;
    this.entity = handler.createNameTagEntityWithGravity(text, extraLoc, entityHeight, gravity);
    this.entityRef = new WeakReference<>(handler.getLivingEntityOf(this.entity));
    updateNmsHandle();
    updateItemPacket();
    updateEntityPacket();
    this.extraPacket = this.itemPacket;
    MonthlyCrate.hologramEntities.add(this.entityRef.get());
  }

  /**
   * Here visible, not the text, turns on modern, and the height comes from the location's own Y.
   */
  public PacketHologram(String text, Location location, INMSHandler handler, boolean visible)
  {
    this.handler = handler;
    this.text = text;
    this.location = location;
    if (visible)
    {
      setModern(true);
    }
    Location extraLoc;
    if ((this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3))) {
      extraLoc = location.clone().add(0.0D, -0.99D, 0.0D);
    } else {
      extraLoc = location;
    }
    // On a newer server with visible true, a location at Y 64 gives a height of 64 - 0.99 = 63.01.
    double extraHeight = (this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3)) ? location.getY() -
      0.99D : location.getY();
    // Only visible holograms get the gravity-capable entity; the others use the plain name-tag
    // entity.
    if (visible)
    {
      this.entity = handler.createNameTagEntityWithGravity(text, extraLoc, extraHeight, true);
    }
    else
    {
      this.entity = handler.createNameTagEntity(text, extraLoc, extraHeight);
    }
    this.entityRef = new WeakReference<>(handler.getLivingEntityOf(this.entity));
    updateNmsHandle();
    updateItemPacket();
    updateEntityPacket();
    this.extraPacket = this.itemPacket;
    MonthlyCrate.hologramEntities.add(this.entityRef.get());
  }

  /**
   * Like the previous constructor, but visible holograms are made with createNameTagEntityFull
   * using the caller's gravity and true.
   */
  public PacketHologram(String text, Location location, INMSHandler handler, boolean visible, boolean gravity)
  {
    this.handler = handler;
    this.text = text;
    this.location = location;
    if (visible)
    {
      setModern(true);
    }
    Location extraLoc;
    if ((this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3))) {
      extraLoc = location.clone().add(0.0D, -0.99D, 0.0D);
    } else {
      extraLoc = location;
    }
    double extraHeight = (this.modern) && (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3)) ? location.getY() -
      0.99D : location.getY();
    if (visible)
    {
      this.entity = handler.createNameTagEntityFull(text, extraLoc, extraHeight, gravity, true);
    }
    else
    {
      this.entity = handler.createNameTagEntity(text, extraLoc, extraHeight);
    }
    this.entityRef = new WeakReference<>(handler.getLivingEntityOf(this.entity));
    updateNmsHandle();
    updateItemPacket();
    updateEntityPacket();
    this.extraPacket = this.itemPacket;
    MonthlyCrate.hologramEntities.add(this.entityRef.get());
  }

  public INMSHandler getHandler()
  {
    return this.handler;
  }

  public void setHandler(INMSHandler handler)
  {
    this.handler = handler;
  }

  /**
   * The entity gets the translated name while the field keeps the raw text. Modern is set even for
   * empty text, so later moveTo calls on a newer server apply the -0.99 shift although the entity
   * was not spawned shifted.
   */
  public void updateText(String text)
  {
    this.handler.setEntityName(this.entity, Common.translateText(text));
    this.text = text;
    setModern(true);
  }

  public Object getEntity()
  {
    return this.entity;
  }

  public void setEntity(Object entity)
  {
    this.entity = entity;
  }

  public ItemStack getItem()
  {
    return this.item;
  }

  public void setItem(ItemStack item)
  {
    this.item = item;
  }

  public ItemStack getIcon()
  {
    return this.icon;
  }

  public void setIcon(ItemStack icon)
  {
    this.icon = icon;
  }

  public void applyEntityFlag(boolean visible)
  {
    this.handler.setEntityNameVisible(this.entity, visible);
  }

  public String getText()
  {
    return this.text;
  }

  /**
   * Only stores the text; the entity's name is not changed, unlike updateText.
   */
  public void setText(String text)
  {
    this.text = text;
  }

  public Reward getReward()
  {
    return this.reward;
  }

  public void setReward(Reward reward)
  {
    this.reward = reward;
  }

  public Location getLocation()
  {
    return this.location;
  }

  public void setLocation(Location location)
  {
    this.location = location;
  }

  public LivingEntity getLivingEntity()
  {
    return this.entityRef.get();
  }

  /**
   * The packet carries the shifted position, but the unshifted one is stored, so getLocation
   * returns the requested place; Y 70 is sent as 69.01 when modern on a newer server.
   */
  public void moveTo(Location location)
  {
    boolean newerVersion = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R3);
    if ((newerVersion) && (this.modern)) {
      this.handler.sendLocationPacket(location.clone().add(0.0D, -0.99D, 0.0D), this.entity);
    } else {
      this.handler.sendLocationPacket(location, this.entity);
    }
    setLocation(location);
  }

  public void setEntityRef(LivingEntity entity)
  {
    this.entityRef = new WeakReference<>(entity);
  }

  public Object getNmsData()
  {
    return this.nmsData;
  }

  public void setNmsData(Object nmsData)
  {
    this.nmsData = nmsData;
  }

  public Object getNmsHandle()
  {
    return this.nmsHandle;
  }

  public void updateNmsHandle()
  {
    // Reads the weak reference, so it must run after the living entity is set.
    this.nmsHandle = this.handler.createLivingEntityHandle(this.entityRef.get());
  }

  public void setNmsHandle(Object nmsHandle)
  {
    this.nmsHandle = nmsHandle;
  }

  public Object getLines()
  {
    return this.lines;
  }

  public void addLine(Object line)
  {
    this.lines.add(line);
  }

  public void setLines(List<Object> lines)
  {
    this.lines = lines;
  }

  /**
   * Replaces all lines with one item-entity packet for the given item and also stores the item.
   */
  public void updateItemWithLines(ItemStack item)
  {
    this.item = item;
    this.lines.clear();
    this.lines.add(this.handler.createItemEntity(this.entity, item));
  }

  /**
   * Like updateItemWithLines but builds an equipment packet and leaves the stored item unchanged.
   */
  public void resetLinesWith(ItemStack is)
  {
    this.lines.clear();
    this.lines.add(this.handler.createItemEquipPacket(this.entity, is));
  }

  public void placeholder() {}

  public void placeholderFlag(boolean b) {}

  public Object buildItemSetPacket(ItemStack is)
  {
    return this.handler.createItemEntity(this.entity, is);
  }

  public Object buildItemEquipPacket(ItemStack is)
  {
    return this.handler.createItemEquipPacket(this.entity, is);
  }

  public Object buildItemMetaPacket(ItemStack is)
  {
    return this.handler.createItemMetaPacket(this.entity, is);
  }

  public Object buildItemSpawnPacket(ItemStack is)
  {
    return this.handler.createItemSpawnPacket(this.entity, is);
  }

  public Object buildItemDataPacket(ItemStack is)
  {
    return this.handler.createItemDataPacket(this.entity, is);
  }

  public Object getItemPacket()
  {
    return this.itemPacket;
  }

  public void updateItemPacket()
  {
    // Built from the entity object only; extraPacket keeps pointing at the earlier packet after
    // this rebuild.
    this.itemPacket = this.handler.createEntityHandle(this.entity);
  }

  public void setItemPacket(Object itemPacket)
  {
    this.itemPacket = itemPacket;
  }

  public void updateEntityPacket()
  {
    this.entityPacket = this.handler.createLivingEntityPacket(this.entityRef.get());
  }

  public Object getEntityPacket()
  {
    return this.entityPacket;
  }

  public void setEntityPacket(Object entityPacket)
  {
    this.entityPacket = entityPacket;
  }

  public void updateEquipmentPacket()
  {
    // Must be called before sendPackets will send any equipment data.
    this.equipmentPacket = this.handler.createLivingEntityInfo(this.entityRef.get());
  }

  public Object getEquipmentPacket()
  {
    return this.equipmentPacket;
  }

  public void setEquipmentPacket(Object equipmentPacket)
  {
    this.equipmentPacket = equipmentPacket;
  }

  /**
   * runTask runs the removal on the server's main thread at the next tick, not during this call.
   */
  public void scheduleRemoval()
  {
    new BukkitRunnable()
    {
      @Override
      public void run()
      {
        PacketHologram.this.entityRef.get().remove();
      }
    }.runTask(MonthlyCrate.getInstance());
  }

  public void show(Player player)
  {
    sendPackets(player, false);
  }

  public void setTranslation(float x, float y, float z)
  {
    this.handler.setEntityTranslation(this.entity, x, y, z);
  }

  public void setScale(float x, float y, float z)
  {
    this.handler.setEntityScale(this.entity, x, y, z);
  }

  public void setRotation(float x, float y, float z)
  {
    this.handler.setEntityRotation(this.entity, x, y, z);
  }

  public void setLeftRotation(float x, float y, float z)
  {
    this.handler.setEntityLeftRotation(this.entity, x, y, z);
  }

  public void setRightRotation(float x, float y, float z)
  {
    this.handler.setEntityRightRotation(this.entity, x, y, z);
  }

  public void setOffset(float x, float y, float z)
  {
    this.handler.setEntityOffset(this.entity, x, y, z);
  }

  /**
   * Order sent: handle (arrows only), then item or extra packet, then each line, then equipment.
   * With arrows false the handle is skipped and the item packet is used.
   */
  public void sendPackets(Player player, boolean arrows)
  {
    if ((arrows) && (this.nmsHandle != null))
    {
      this.handler.sendPacketTo(player, this.nmsHandle);
    }

    // With the flag set, the extra packet is sent in place of the item packet
    if (this.itemPacket != null) {
      if (!arrows) {
        this.handler.sendPacketTo(player, this.itemPacket);
      } else {
        this.handler.sendPacketTo(player, this.extraPacket);
      }
    }
    if ((this.lines != null) && (!this.lines.isEmpty())) this.lines.iterator().forEachRemaining(line -> this.handler.sendPacketTo(player, line));
    if (this.equipmentPacket != null)
      this.handler.sendPacketTo(player, this.equipmentPacket);
  }

  public void sendItemPacket(Player player) {
    // Sends whatever itemPacket holds, without the null check that sendPackets makes.
    this.handler.sendPacketTo(player, this.itemPacket);
  }
  
  public boolean isVisible() {
    return this.visible;
  }
  
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  
  public Object getExtraPacket() {
    return this.extraPacket;
  }
  
  public void setExtraPacket(Object extraPacket) {
    this.extraPacket = extraPacket;
  }
  
  public void applyEntityState(boolean gravity) {
    this.handler.setEntityGravity(this.entity, gravity);
  }
  
  public boolean isModern() {
    return this.modern;
  }
  
  public void setModern(boolean modern) {
    this.modern = modern;
  }
  
  public static void setDecryptKey(String decryptKey) {
    PacketHologram.decryptKey = decryptKey;
  }
  
  public static String getDecryptKey() {
    return decryptKey;
  }
  
  /**
   * Only a one-character input is changed, by XOR with 0xA; empty or longer input comes back as
   * its plain char array.
   */
  private static char[] toXorChars(String input) {
    char[] chars = input.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0xA;
    }
    return chars;
  }
  
  @SuppressWarnings("SpellCheckingInspection")
  private static String buildKeyedString(int mask, char[] data) {
    for (int i = 0, l = data.length; i < l; ++i) {
      int rotor = 0;
      switch (i % 7) {
        case 0: rotor = 0x5; break;
        case 1: rotor = 0x53; break;
        case 2: rotor = 0x47; break;
        case 3: rotor = 0x16; break;
        case 4: rotor = 0x6E; break;
        case 5: rotor = 0x53; break;
        default: rotor = 0xA; break;
      }
      data[i] = (char)(data[i] ^ (mask ^ rotor));
    }
    return new String(data).intern();
  }
  
  static {
    // Runs before placeholderKey is computed; the key stays null unless a restricted first
    // constructor later sets it.
    setDecryptKey(null);
    placeholderKey = buildKeyedString(0x10, toXorChars(""));
  }
}
