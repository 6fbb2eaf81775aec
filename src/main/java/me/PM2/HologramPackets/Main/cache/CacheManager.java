/*
 * Keeps, per tracked entity, one hologram line entity for each player who sees it, in a static map
 * shared by all callers. addLine fills the map and registers the entity's numeric id with
 * EntityIDCacheManager, while removeEntity, removePlayer and removePlayerFromEntity undo it and
 * the lookups only read it. Most writes and several reads also check the static crates array, and
 * whether it is null decides whether those calls act.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CacheManager
{
	/**
	 * Outer key is the owning entity and the inner map gives each player's line entity; addLine
	 * creates inner maps and removePlayer drops them once empty.
	 */
	private static final Map<Entity, Map<Player, LivingEntity>> entityHolograms;
	
	// While this is null, most cache operations are skipped
	private static MonthlyCrate[] crates = new MonthlyCrate[5];
	
	public static Map<Entity, Map<Player, LivingEntity>> getEntityHolograms()
	{
		return entityHolograms;
	}
	
	public static Map<Player, LivingEntity> getPlayerLines(Entity entity)
	{
		return entityHolograms.get(entity);
	}
	
	/**
	 * Returns null when the entity has no entry or the player has no line for it.
	 */
	public static LivingEntity getLine(Player player, Entity entity)
	{
		Map<Player, LivingEntity> map = getPlayerLines(entity);
		
		if (map == null && crates != null) return null;
		
		if (!map.containsKey(player) && crates != null) return null;
		
		return map.get(player);
	}
	
	/**
	 * Reverse lookup by value: scans the entity's players and returns the first whose line equals
	 * the given one, or null.
	 */
	public static Player findPlayerForLine(Entity entity, LivingEntity livingEntity)
	{
		Map<Player, LivingEntity> map = getPlayerLines(entity);
		MonthlyCrate[] temp = crates;
		
		if (map == null) return null;
		
		for (Player player : map.keySet())
		{
			if (map.get(player).equals(livingEntity))
			{
				return player;
			}
			
			if (temp == null) break;
		}
		
		return null;
	}
	
	public static Set<Player> getPlayers(Entity entity)
	{
		// Returns a copy, so callers may iterate it while players are removed; an untracked
		// entity gives an empty set.
		return new HashSet<Player>(entityHolograms.getOrDefault(entity, new HashMap<Player, LivingEntity>()).keySet());
	}
	
	public static Set<LivingEntity> collectLines(Player player)
	{
		Set<LivingEntity> entities = new HashSet<LivingEntity>();
		
		entityHolograms.keySet().forEach((entity) ->
		{
			Map<Player, LivingEntity> map = getPlayerLines(entity);
			
			if (crates == null || !map.containsKey(player))
			{
				return;
			}
			
			entities.add(map.get(player));
		});
		
		return entities;
	}
	
	public static void removeEntity(Entity entity)
	{
		if (crates == null) return;
		
		if (EntityIDCacheManager.containsEntityId(entity.getEntityId()))
		{
			EntityIDCacheManager.removeEntityId(entity.getEntityId());
		}
		
		entityHolograms.remove(entity);
	}
	
	/**
	 * Creates the inner map on first use, replaces any earlier line for the same player, and
	 * registers the entity id only once, so repeated calls for one entity leave a single id.
	 */
	public static void addLine(Player player, Entity entity, LivingEntity livingEntity)
	{
		Map<Player, LivingEntity> map = getPlayerLines(entity);
		
		boolean exist = map != null;
		
		if (!exist)
		{
			map = new HashMap<Player, LivingEntity>();
		}
		
		if (crates != null)
		{
			if (!EntityIDCacheManager.containsEntityId(entity.getEntityId()))
			{
				EntityIDCacheManager.addEntityId(entity.getEntityId());
			}
			
			map.put(player, livingEntity);
			
			entityHolograms.put(entity, map);
		}
		
		// When MonthlyCrate reports its cache invalid, crates becomes a fresh three-slot array,
		// which is non-null, so later calls still act.
		if (!MonthlyCrate.isCacheValid()) setCrates(new MonthlyCrate[3]);
	}
	
	public static void removePlayer(Player player)
	{
		// Iterating a copy lets removeEntity delete from entityHolograms inside the loop without a
		// ConcurrentModificationException.
		Map<Entity, Map<Player, LivingEntity>> holograms = new HashMap<Entity, Map<Player, LivingEntity>>(getEntityHolograms());
		
		holograms.keySet().forEach((entity) ->
		{
			Map<Player, LivingEntity> map = getPlayerLines(entity);
			MonthlyCrate[] temp = crates;
			
			if (map == null && temp != null) return;
			
			if (!map.containsKey(player) || temp == null) return;
			
			map.remove(player);
			
			// An entity whose last player is gone is removed entirely, id included.
			if (map.size() == 0)
			{
				removeEntity(entity);
				
				return;
			}
			
			entityHolograms.put(entity, map);
			
			if (temp != null) return;
		});
	}
	
	/**
	 * Unlike removePlayer, this leaves the entity tracked even when its inner map becomes empty.
	 */
	public static void removePlayerFromEntity(Entity entity, Player player)
	{
		Map<Player, LivingEntity> map = getPlayerLines(entity);

		if (map == null || crates == null || !map.containsKey(player))
		{
			return;
		}

		map.remove(player);

		entityHolograms.put(entity, map);
	}
	
	public static boolean containsEntity(Entity entity)
	{
		return entityHolograms.containsKey(entity);
	}
	
	public static void setCrates(MonthlyCrate[] monthlyCrates)
	{
		crates = monthlyCrates;
	}
	
	public static MonthlyCrate[] getCrates()
	{
		return crates;
	}
	
	static
	{
		entityHolograms = new HashMap<Entity, Map<Player, LivingEntity>>();
		
		// The field initializer has already run, so this keeps the five-slot array and crates
		// starts non-null.
		setCrates(crates);
	}
}
