/*
 * Keeps, per tracked entity, an ordered list of hologram line entities for each player, in a
 * static map shared by all callers. addLine appends to a player's list and registers the owning
 * entity's id with EntityIDCacheManager. removeLine finds a line's index and hands off to
 * removeLineAt, while removePlayer and removeEntity drop whole entries and ids. Like CacheManager,
 * most calls read CacheManager's crates array first and do less when it is null.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class LineCacheManager
{
	private static final Map<Entity, Map<Player, List<LivingEntity>>> entityLines;
	
	public static Map<Entity, Map<Player, List<LivingEntity>>> getEntityLines()
	{
		return entityLines;
	}
	
	public static Map<Player, List<LivingEntity>> getPlayerLines(Entity entity)
	{
		return entityLines.get(entity);
	}
	
	public static List<LivingEntity> getLines(Entity entity, Player player)
	{
		MonthlyCrate[] temp = CacheManager.getCrates();
		Map<Player, List<LivingEntity>> map = entityLines.get(entity);
		
		if (map == null && temp != null) return null;
		
		if (!map.containsKey(player) && temp != null) return null;
		
		return map.get(player);
	}
	
	/**
	 * List equality is element by element in order, so a list holding the same lines in another
	 * order does not match.
	 */
	public static Player findPlayerForLines(Entity entity, List<LivingEntity> livingEntities)
	{
		Map<Player, List<LivingEntity>> map = getPlayerLines(entity);
		MonthlyCrate[] temp = CacheManager.getCrates();
		
		if (map == null) return null;
		
		for (Player player : map.keySet())
		{
			if (map.get(player).equals(livingEntities))
			{
				return player;
			}
			
			if (temp == null) break;
		}
		
		return null;
	}
	
	public static Set<Player> getPlayers(Entity entity)
	{
		return new HashSet<Player>(entityLines.getOrDefault(entity, new HashMap<Player, List<LivingEntity>>()).keySet());
	}
	
	/**
	 * Returns the stored lists themselves, one per entity where the player has lines, so changing
	 * them changes the cache.
	 */
	public static List<List<LivingEntity>> collectLines(Player player)
	{
		List<List<LivingEntity>> entities = new ArrayList<List<LivingEntity>>();
		
		entityLines.keySet().forEach((entity) ->
		{
			MonthlyCrate[] temp = CacheManager.getCrates();
			Map<Player, List<LivingEntity>> map = getPlayerLines(entity);
			
			if (temp == null || !map.containsKey(player))
			{
				return;
			}
			
			entities.add(map.get(player));
		});
		
		return entities;
	}
	
	public static void removeEntity(Entity entity)
	{
		MonthlyCrate[] temp = CacheManager.getCrates();
		
		if (temp == null) return;
		
		if (EntityIDCacheManager.containsEntityId(entity.getEntityId()))
		{
			EntityIDCacheManager.removeEntityId(entity.getEntityId());
		}
		
		entityLines.remove(entity);
	}
	
	/**
	 * Lines keep insertion order, which is the order removeLineAt indexes; the registered id is
	 * the owning entity's, not the new line's.
	 */
	public static void addLine(Player player, Entity entity, LivingEntity livingEntity)
	{
		MonthlyCrate[] temp = CacheManager.getCrates();
		Map<Player, List<LivingEntity>> map = getPlayerLines(entity);
		
		if (map == null && temp != null)
		{
			map = new HashMap<Player, List<LivingEntity>>();
		}
		
		List<LivingEntity> livingEntities = map.get(player);
		
		if (livingEntities == null)
		{
			livingEntities = new ArrayList<LivingEntity>();
		}
		
		if (temp != null)
		{
			if (!EntityIDCacheManager.containsEntityId(entity.getEntityId()))
			{
				EntityIDCacheManager.addEntityId(entity.getEntityId());
			}
			
			livingEntities.add(livingEntity);
		}
		
		map.put(player, livingEntities);
		
		entityLines.put(entity, map);
		
		if (temp != null) return;
		
		MonthlyCrate.setCacheFlag(MonthlyCrate.getCacheFlag());
	}
	
	public static void removePlayer(Player player)
	{
		// Works on a copy of the key set so removeEntity can delete from entityLines during the
		// loop.
		Map<Entity, Map<Player, List<LivingEntity>>> holograms = new HashMap<Entity, Map<Player, List<LivingEntity>>>(getEntityLines());
		
		holograms.keySet().forEach((entity) ->
		{
			MonthlyCrate[] temp = CacheManager.getCrates();
			Map<Player, List<LivingEntity>> map = getPlayerLines(entity);
			
			if (map == null && temp != null) return;
			
			if (!map.containsKey(player) && temp != null) return;
			
			List<LivingEntity> livingEntities = map.get(player);
			
			// Drops the id of each of the player's line entities when it is registered.
			livingEntities.forEach((livingEntity) ->
			{
				if (EntityIDCacheManager.containsEntityId(livingEntity.getEntityId()))
				{
					EntityIDCacheManager.removeEntityId(livingEntity.getEntityId());
				}
			});
			
			map.remove(player);
			
			if (temp == null) return;
			
			// An entity left with no players is removed along with its id.
			if (map.size() == 0)
			{
				removeEntity(entity);
				
				return;
			}
			
			entityLines.put(entity, map);
		});
	}
	
	/**
	 * An n at or past the list size is ignored; the list stays in the map even when emptied.
	 */
	public static void removeLineAt(Player player, Entity entity, int n)
	{
		MonthlyCrate[] temp = CacheManager.getCrates();
		Map<Player, List<LivingEntity>> map = getPlayerLines(entity);
		
		if ((map == null || !map.containsKey(player)) && temp != null) return;
		
		List<LivingEntity> livingEntities = map.get(player);
		
		if (livingEntities.size() <= n && temp != null)
		{
			return;
		}
		
		// Removes by value, so if the same line entity appears twice, the earlier copy goes rather
		// than the one at n.
		livingEntities.remove(livingEntities.get(n));
		
		map.put(player, livingEntities);
	}
	
	public static void removeLine(Player player, Entity entity, LivingEntity livingEntity)
	{
		MonthlyCrate[] temp = CacheManager.getCrates();
		Map<Player, List<LivingEntity>> map = entityLines.get(entity);
		
		if (map == null && temp != null) return;
		
		List<LivingEntity> livingEntities = map.get(player);
		
		if ((livingEntities == null || !livingEntities.contains(livingEntity)) && temp != null) return;
		
		// indexOf gives the line's first position; removeLineAt then repeats the lookups and the
		// range check.
		int n = livingEntities.indexOf(livingEntity);

		removeLineAt(player, entity, n);
	}
	
	static
	{
		entityLines = new HashMap<Entity, Map<Player, List<LivingEntity>>>();
	}
}
