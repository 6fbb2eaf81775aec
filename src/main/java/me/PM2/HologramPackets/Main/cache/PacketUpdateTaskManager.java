package me.PM2.HologramPackets.Main.cache;

import java.util.HashMap;
import java.util.Map;

import me.PM2.HologramPackets.Main.runnable.PacketUpdateTask;

/**
 * Static registry of the running packet update tasks, keyed by the id of the entity each task moves.
 */
public class PacketUpdateTaskManager
{
	private static final Map<Integer, PacketUpdateTask> tasks = new HashMap<Integer, PacketUpdateTask>();
	
	public static void addTask(int entityId, PacketUpdateTask task)
	{
		tasks.put(entityId, task);
	}
}
