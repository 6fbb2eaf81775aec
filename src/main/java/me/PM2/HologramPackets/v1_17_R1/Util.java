/*
 * Renames a hologram line for one viewer on 1.17 entirely through reflection: class and member
 * names come from the decodedValues table and pass through ReflectionNameMapper before lookup.
 * sendHologramName sets the stand's name, builds a metadata packet from the stand's id and data
 * watcher, and hands it to sendPacket, which reads the connection field from the player handle and
 * calls its send method. guardState's null initializer runs before the static block, so the
 * block's new int[4] is the value that stays.
 */
package me.PM2.HologramPackets.v1_17_R1;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;
import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_17_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
   public static double lineSpacing = .245;
   public static double lineHeight = 1.9;
   public static double viewDistance = 16.0;

   private static int[] guardState = null;

   /**
    * Any failure, from a missing field or method to an exception thrown by the send itself, is
    * printed and swallowed, so callers never see it.
    */
   public static void sendPacket(Player p, Object packet) {
       try {
           String methodName = decodedValues[2];
           Class<?> handleClass = ((CraftPlayer) p).getHandle().getClass();
           // This read of the handle field only yields the connection's class; the same field is
           // read again below to get the object the method is invoked on.
           Class<?> playerConnectionClass = handleClass.getDeclaredField(ReflectionNameMapper.remapField(handleClass, "")).get(((CraftPlayer) p).getHandle()).getClass();

           Class<?>[] paramClazz = {Packet.class};
           methodName = ReflectionNameMapper.remapMethod(methodName, playerConnectionClass, paramClazz);
           playerConnectionClass.getDeclaredMethod(methodName, paramClazz).invoke(((CraftPlayer) p).getHandle().getClass().getDeclaredField(ReflectionNameMapper.remapField(handleClass, "")).get(((CraftPlayer) p).getHandle()), packet);
       } catch (Exception ex) {
           System.out.println(ex);
           ex.printStackTrace();
       }
   }

   public static void sendHologramName(Player p, Entity e, String s) {
	   int[] cachedState = Util.getGuardState();

	   LivingEntity lastStand = CacheManager.getLine(p, e);

	   try {
		   // guardState is non-null after class load, so a viewer with no cached line returns
		   // here; the check is skipped only after setGuardState(null).
		   if(cachedState != null)
			   if (lastStand == null) return;

		   EntityArmorStand stand = ((CraftArmorStand) lastStand).getHandle();
		   // Reflection failures in this inner block are printed and swallowed; only exceptions
		   // from the cast and getHandle above reach the outer catch.
		   try {
			   String methodName = decodedValues[3];
			   Class<?> clazz = stand.getClass();
			   Class<?>[] parameterTypes = { IChatBaseComponent.class };
			   methodName = ReflectionNameMapper.remapMethod(methodName, clazz, parameterTypes);

			   Method method = clazz.getMethod(methodName, parameterTypes);
			   // The text passes through Common.translateText before becoming a chat component.
			   method.invoke(stand, CraftChatMessage.fromStringOrNull(Common.translateText(s)));
			   // The packet class is loaded by name and must expose an (int, DataWatcher, boolean)
			   // constructor, filled below as id, watcher and true.
			   Constructor<?> constructor = Class.forName(decodedValues[0])
					   .getConstructor(int.class, DataWatcher.class, boolean.class);
			   Object[] arguments = new Object[3];
			   Class<?> idClass = stand.getClass();
			   Class<?>[] idParams = new Class<?>[0];
			   arguments[0] = ((Integer) idClass.getMethod(ReflectionNameMapper.remapMethod(decodedValues[4], idClass, idParams), idParams)
					   .invoke(stand)).intValue();
			   Class<?> watcherClass = stand.getClass();
			   Class<?>[] watcherParams = new Class<?>[0];
			   arguments[1] = (DataWatcher) watcherClass.getMethod(ReflectionNameMapper.remapMethod(decodedValues[1], watcherClass, watcherParams), watcherParams)
					   .invoke(stand);
			   arguments[2] = true;
			   sendPacket(p, constructor.newInstance(arguments));
		   } catch (Exception ex) {
			   ex.printStackTrace();
		   }
	   } catch (Exception ex) {
		   throw sneakyThrow(unwrap(ex));
	   }
   }

   public static void setGuardState(int[] value) {
      guardState = value;
   }

   public static int[] getGuardState() {
      return guardState;
   }

   private static Exception unwrap(Exception _ex) {
      return _ex;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

	/**
	 * Five names indexed by use: 0 packet class, 1 watcher getter, 2 send method, 3 name setter, 4
	 * id getter.
	 */
	private static final String[] decodedValues;

	static {
		String data = "";
		String[] decoded = new String[5];
		int charNo = 0;
		int index = "".length();
		char separator = '?';
		int lastSep = -1;
		int key = 57;
		boolean secondBlock = false;
		setGuardState(new int[4]);

		// each chunk is prefixed by its length; the second block uses another key
		if (index == 0) java.util.Arrays.fill(decoded, ""); else while (true) {
			lastSep++;
			// separator is a char used as a count: the substring takes that many chars after the
			// length char that lastSep has just stepped over.
			String parsedStr = decode(key, splitChars(data.substring(lastSep, lastSep + separator)));
			decoded[charNo++] = parsedStr;

			// At a block's end the first pass switches to the second data block with key 12 and
			// its own starting length, and the second pass stops; charNo keeps counting across
			// both blocks into the same five slots.
			if ((lastSep += separator) < index) {
				separator = data.charAt(lastSep);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			index = "".length();
			separator = '\r';
			lastSep = -1;
			key = 12;
			secondBlock = true;
		}

		decodedValues = decoded;
	}

	/**
	 * Only a one-char string gets an extra XOR with '+'; longer strings pass through as their char
	 * array.
	 */
	private static char[] splitChars(final String str) {
		char[] result = str.toCharArray();
		if (result.length == 1) {
			result[0]^='+';
		}
		return result;
	}

	/**
	 * Each char is XORed with xorStart combined with one of seven constants picked by position mod
	 * 7, so position 8 uses the same constant as position 1 (72); running the call twice with the
	 * same key restores the input, and the result is interned.
	 */
	private static String decode(final int xorStart, final char[] cs) {
		final int le = cs.length;
		int ix = 0;
		while (ix < le) {
			final char c = cs[ix];
			int n2;
			switch (ix % 7) {
				case 0: {
					n2 = 10;
					break;
				}
				case 1: {
					n2 = 72;
					break;
				}
				case 2: {
					n2 = 27;
					break;
				}
				case 3: {
					n2 = 30;
					break;
				}
				case 4: {
					n2 = 63;
					break;
				}
				case 5: {
					n2 = 32;
					break;
				}
				default: {
					n2 = 43;
					break;
				}
			}
			cs[ix] = (char)(c ^ (xorStart ^ n2));
			++ix;
		}
		return new String (cs).intern();
	}

}
