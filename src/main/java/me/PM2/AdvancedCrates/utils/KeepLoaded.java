/*
 * Keeps one chunk loaded by listening for unload events on it and undoing each one. Depending on a
 * flag from Utils, it either calls a one-argument boolean method on the event, found by reflection
 * under a name decoded when the class loads, or reloads the chunk.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.Chunk;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class KeepLoaded implements Listener {
	private final Chunk chunk;

	public KeepLoaded(Chunk chunk) {
		this.chunk = chunk;
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
	public void onChunkUnload(ChunkUnloadEvent e) {
		// Only the chunk passed to the constructor is acted on; unloads of every other chunk are
		// left alone.
		if (e.getChunk().equals(chunk)) {
			if (Utils.useUnloadEventMethod()) {
				try {
					// The method is looked up again on every matching event and called with true.
					ChunkUnloadEvent.class.getMethod(unloadEventMethodName, boolean.class).invoke(e, true);
				} catch (ReflectiveOperationException ex) {
					throw rethrow(ex);
				}
			} else {
				e.getChunk().load(true);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private static final String unloadEventMethodName = decode(67, toCharsWithKey(""));

	private static char[] toCharsWithKey(String raw) {
		char[] chars = raw.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 64;
		}
		return chars;
	}

	/**
	 * XORs each char in place with the seed and one of seven constants picked by index mod 7, then
	 * interns the result.
	 */
	private static String decode(int seed, char[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] ^= seed ^ switch (i % 7) {
				case 0 -> 0x29;
				case 1 -> 0x3a;
				case 2 -> 0x52;
				case 3 -> 0x78;
				case 4 -> 0x69;
				case 5 -> 0x48;
				default -> 0x40;
			};
		}
		return new String(data).intern();
	}

}
