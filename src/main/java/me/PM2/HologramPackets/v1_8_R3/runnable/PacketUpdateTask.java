/*
 * Keeps a packet-only entity, seen by one player, hovering above a tracked entity by sending a
 * teleport packet every tick. The constructor starts itself as a repeating task with no delay and
 * a one-tick period. It also registers itself with PacketUpdateTaskManager under the packet
 * entity's id. Each run moves the entity to the tracked entity's location, raised by its hitbox
 * height plus an offset. When the player goes offline or the tracked entity dies, the run clears
 * cache entries and cancels the task.
 */
package me.PM2.HologramPackets.v1_8_R3.runnable;

import me.PM2.HologramPackets.EntityHitbox;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.HologramPackets.v1_8_R3.Util;
import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.HologramPackets.Main.cache.LineCacheManager;
import me.PM2.HologramPackets.Main.cache.PacketUpdateTaskManager;

import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PacketUpdateTask implements Runnable {

	private final Player player;
	private final EntityLiving nmsEntity;
	private final Entity trackedEntity;
	private BukkitTask task;
	private final double yOffset;

	public PacketUpdateTask(Player player, EntityLiving nmsEntity, Entity trackedEntity) {
		this(player, nmsEntity, trackedEntity, 0);
	}

	public PacketUpdateTask(Player player, EntityLiving nmsEntity, Entity trackedEntity, double yOffset) {
		this.player = player;
		this.nmsEntity = nmsEntity;
		this.trackedEntity = trackedEntity;
		this.yOffset = yOffset;
		// Scheduling happens here, so creating an instance is enough to start the updates.
		this.task = Bukkit.getScheduler().runTaskTimer(NameTagAPI.getInstance(), this, 0, 1);
		PacketUpdateTaskManager.addTask(nmsEntity.getId(), this);
	}

	@Override
	public void run() {
		if(!player.isOnline() || trackedEntity.isDead()) {
			// An offline player gets no destroy packet and only their cache entries are dropped.
			// Otherwise the client is told to destroy the entity and the tracked entity's entries
			// are removed.
			if(!player.isOnline()) {
				CacheManager.removePlayer(player);
				LineCacheManager.removePlayer(player);
			} else {
				PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(nmsEntity.getId());
				Util.sendPacket(player, packetPlayOutEntityDestroy);
				CacheManager.removeEntity(trackedEntity);
				LineCacheManager.removeEntity(trackedEntity);
			}
			cancel();
			return;
		}

		Location location = trackedEntity.getLocation();

		double hitboxHeight = EntityHitbox.fromEntity(trackedEntity).getSize().getY();
		// Example: a tracked entity at y 64.0 with hitbox height 1.8 and offset 0.25 puts the
		// entity at 66.05.
		double y = location.getY() + hitboxHeight + yOffset;
		nmsEntity.setLocation(location.getX(), y, location.getZ(), location.getYaw(), location.getPitch());

		PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport(nmsEntity);
		Util.sendPacket(player, packetPlayOutEntityTeleport);
	}

	public void cancel() {
		// The null check makes repeated cancel calls do nothing.
		if(task == null) return;
		Bukkit.getScheduler().cancelTask(task.getTaskId());
		this.task = null;
	}

}
