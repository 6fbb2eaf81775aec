package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Static registry of the running packet update tasks, keyed by the id of the entity each task moves.
 */
public class PacketUpdateTaskManager
{
	/**
	 * This is a plain HashMap, not synchronized. It holds one task per entity id.
	 */
	private static final Map<Integer, Runnable> tasks = new HashMap<Integer, Runnable>();
	
	public static void addTask(int entityId, Runnable task)
	{
		// Adding a second task under the same id replaces the first task.
		tasks.put(entityId, task);
	}
}
