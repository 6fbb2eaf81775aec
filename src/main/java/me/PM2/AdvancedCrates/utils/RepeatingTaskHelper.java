/*
 * Holds the mutable state of one running crate animation: tick count, scheduler id and runnable,
 * hologram, armor stands, reward, animation stage objects, location, viewers and a state byte. The
 * animation code reads and writes this state between ticks. Each instance adds itself to
 * MonthlyCrate.repeatingTaskHelpers when it is built.
 */
package me.PM2.AdvancedCrates.utils;

import java.util.HashSet;
import java.util.Set;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.animations.contraband.ContrabandAnimationReward;
import me.PM2.AdvancedCrates.animations.contraband.ContrabandAnimationRewardFinal;
import me.PM2.AdvancedCrates.animations.cosmic.CosmicAnimationEnd;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RepeatingTaskHelper {
	/**
	 * Raised by tick() and can be reset with setTicks.
	 */
	private int ticks;
	/**
	 * cancelTask uses only this id, not the stored runnable.
	 */
	private int taskId;
	private BukkitRunnable task = null;
	private PacketHologram hologram;
	private ArmorStands armorStands;
	private Reward reward;
	private ContrabandAnimationRewardFinal contrabandFinalAnimation;
	private CosmicAnimationEnd cosmicEndAnimation;
	private ContrabandAnimationReward contrabandAnimation;
	private Location location;
	/**
	 * Starts as an empty set. The getter returns the live set, and the setter swaps in the
	 * caller's set without copying it.
	 */
	private Set<Player> players = new HashSet<Player>();
	/**
	 * Zero until setState is called. Its meaning is left to the code that sets it.
	 */
	private byte state = 0;
	/**
	 * Untyped slot; callers must cast it to whatever they stored.
	 */
	private Object data;
	/**
	 * Behaves like players: a live set that starts empty and is replaced by reference.
	 */
	private Set<Player> otherPlayers = new HashSet<Player>();
	
	public RepeatingTaskHelper() {
		// Field initializers have already run, so the registered instance already has its two
		// empty sets.
		MonthlyCrate.repeatingTaskHelpers.add(this);
	}

	public void tick() {
		ticks++;
	}

	public int getTicks() {
		return ticks;
	}
	
	public void setTicks(int ticks) {
		this.ticks = ticks;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	
	public int getTaskId() {
		return taskId;
	}

	/**
	 * Has no effect on the object returned by getTask.
	 */
	public void cancelTask() {
		Bukkit.getScheduler().cancelTask(taskId);
	}
	
	public BukkitRunnable getTask() {
		return task;
	}
	
	public void setTask(BukkitRunnable task) {
		this.task = task;
	}
	
	public void setHologram(PacketHologram hologram) {
		this.hologram = hologram;
	}
	
	public PacketHologram getHologram() {
		return hologram;
	}
	
	public void setArmorStands(ArmorStands armorStands) {
		this.armorStands = armorStands;
	}
	
	public ArmorStands getArmorStands() {
		return armorStands;
	}
	
	public void setReward(Reward reward) {
		this.reward = reward;
	}
	
	public Reward getReward() {
		return reward;
	}
	
	public ContrabandAnimationRewardFinal getContrabandFinalAnimation() {
		return contrabandFinalAnimation;
	}
	
	public CosmicAnimationEnd getCosmicEndAnimation() {
		return cosmicEndAnimation;
	}
	
	public void setContrabandFinalAnimation(ContrabandAnimationRewardFinal contrabandFinalAnimation) {
		this.contrabandFinalAnimation = contrabandFinalAnimation;
	}

	public void setCosmicEndAnimation(CosmicAnimationEnd cosmicEndAnimation) {
		this.cosmicEndAnimation = cosmicEndAnimation;
	}
	
	public ContrabandAnimationReward getContrabandAnimation() {
		return contrabandAnimation;
	}
	
	public void setContrabandAnimation(ContrabandAnimationReward contrabandAnimation) {
		this.contrabandAnimation = contrabandAnimation;
	}

	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}

	public Set<Player> getPlayers() {
		return players;
	}

	public void setPlayers(Set<Player> players) {
		// The helper then shares this set with the caller, so changes made by either one show in
		// both.
		this.players = players;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Set<Player> getOtherPlayers() {
		return otherPlayers;
	}

	public void setOtherPlayers(Set<Player> otherPlayers) {
		this.otherPlayers = otherPlayers;
	}
}
