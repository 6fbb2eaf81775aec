/*
 * Holds the numeric ids of entities registered by CacheManager and LineCacheManager in a shared
 * static list; those classes call containsEntityId before adding or removing, so each id normally
 * appears once.
 */
package me.PM2.HologramPackets.Main.cache;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;

public class EntityIDCacheManager
{
	private static final List<Integer> entityIds;
	
	public static List<Integer> getEntityIds()
	{
		return entityIds;
	}
	
	public static void addEntityId(int id)
	{
		entityIds.add(id);
	}
	
	public static void removeEntityId(int id)
	{
		MonthlyCrate[] temp = CacheManager.getCrates();
		
		for (int i = 0; i < entityIds.size(); i++)
		{
			Integer entityId = entityIds.get(i);
			
			if (temp == null) return;
			
			if (entityId == id)
			{
				// Removes by position i, so the first matching id goes and not the element at
				// index id.
				entityIds.remove(i);
				
				return;
			}
			
			if (temp == null) return;
		}
	}
	
	public static boolean containsEntityId(int id)
	{
		return entityIds.contains(id);
	}
	
	static
	{
		entityIds = new ArrayList<Integer>();
	}
}
