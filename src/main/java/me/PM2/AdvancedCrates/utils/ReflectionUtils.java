/*
 * Works out the server's version package names when the class loads and uses them to find player,
 * connection and packet classes. It also looks up method handles for getting a player's handle,
 * reading its connection field and sending a packet. The static methods use these handles to reach
 * a player's connection and send packets to it, synchronously or on another thread.
 */
package me.PM2.AdvancedCrates.utils;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ReflectionUtils {
	private ReflectionUtils() {
	}

	/**
	 * The underlying MC version the server is using as a String.
	 */
	public static final String version;
	/**
	 * Parsed from the version string and compared by isVersionAtLeast.
	 */
	public static final int majorVersion;
	public static final String craftBukkitPackage;
	public static final String nmsPackage;

	/**
	 * These three handles are null if the lookup failed, and the methods that use them catch and
	 * print the error.
	 */
	private static final MethodHandle connectionGetter;
	private static final MethodHandle getHandleMethod;
	private static final MethodHandle sendPacketMethod;
	/**
	 * Table of decoded strings, read later for the requireNonNull messages.
	 */
	private static final String[] strings;

	static {
		// Strings are stored as length-prefixed chunks in two buffers, each decoded with its own seed
		final String[] encoded_strings = new String[16];
		// Each buffer holds slices, each preceded by a char that gives its length; the first slice
		// length is set below instead. With a first length of 6, the slice is chars 0 to 5, char 6
		// gives the next length n, and the next slice starts at 7.
		int _string_index_0 = 0;
		String _encoded_buffer_0 = "";
		int _len_buffer_0 = _encoded_buffer_0.length();
		char _slice_len_0 = 6;
		int _cursor_0 = -1;
		if (_len_buffer_0 == 0) java.util.Arrays.fill(encoded_strings, ""); else while (true) {
			_cursor_0 += 1;
			String _encoded_0 = _encoded_buffer_0.substring(_cursor_0, _cursor_0 + _slice_len_0);
			encoded_strings[_string_index_0] = decode(64, toCharsWithKey(_encoded_0));
			_string_index_0 += 1;
			_cursor_0 += _slice_len_0;
			if (_cursor_0 < _len_buffer_0) {
				// The char right after a slice is read as the length of the next slice.
				_slice_len_0 = _encoded_buffer_0.charAt(_cursor_0);
				continue;
			}
			break;
		}

		_encoded_buffer_0 = "";
		_len_buffer_0 = _encoded_buffer_0.length();
		_slice_len_0 = 16;
		_cursor_0 = -1;
		// The second buffer carries on from the slot where the first one stopped.
		if (_len_buffer_0 == 0) java.util.Arrays.fill(encoded_strings, _string_index_0, encoded_strings.length, ""); else while (true) {
			_cursor_0 += 1;
			String _encoded_0 = _encoded_buffer_0.substring(_cursor_0, _cursor_0 + _slice_len_0);
			encoded_strings[_string_index_0] = decode(15, toCharsWithKey(_encoded_0));
			_string_index_0 += 1;
			_cursor_0 += _slice_len_0;
			if (_cursor_0 < _len_buffer_0) {
				_slice_len_0 = _encoded_buffer_0.charAt(_cursor_0);
				continue;
			}
			break;
		}
		strings = encoded_strings;

		String craftbukkitPackage = Bukkit.getServer().getClass()
				.getPackage()
				.getName();

		// The version is the fourth segment of the server class's package name, split on
		// strings[10].
		version = craftbukkitPackage.split(encoded_strings[10])[3];
		// Takes the character at index 1 of the version once its first char is dropped; a
		// non-digit there throws NumberFormatException and the class fails to load.
		majorVersion = Integer.parseInt(version
				.substring(1)
				.split("")
				[1]);

		// The trailing dot lets class names be appended directly.
		craftBukkitPackage = encoded_strings[15] + version + '.';

		// From 1.17 on, the NMS package does not include the version; before that it does.
		if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1))
			nmsPackage = encoded_strings[3];
		else
			nmsPackage = encoded_strings[1] + version + '.';

		Class<?> entityPlayer = getVersionedNmsClass(encoded_strings[9], encoded_strings[7]);
		Class<?> craftPlayer = getCraftBukkitClass(encoded_strings[12]);

		Class<?> connection = getVersionedNmsClass(encoded_strings[6], encoded_strings[5]);

		final MethodHandles.Lookup lookup = MethodHandles.lookup();

		MethodHandle getHandleTmp = null;
		MethodHandle getConnectionTmp = null;
		MethodHandle sendPacketTmp = null;
		try {
			// The field name comes from the table only before 1.17.
			final String connectionFieldName =
					(MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1)) ? "" : encoded_strings[14];
			final String connectionMapped =
					ReflectionNameMapper.remapField(entityPlayer, connectionFieldName);


			// findGetter needs the field's declared type to be exactly the connection class.
			getConnectionTmp = lookup.findGetter(entityPlayer, connectionMapped, connection);


			final String getHandle = encoded_strings[13];
			// getHandle takes no arguments and returns the player entity type.
			MethodType handleMethodGetter = MethodType.methodType(entityPlayer);
			final String mappedGetHandle =
					ReflectionNameMapper.remapMethod(getHandle, craftPlayer,
							handleMethodGetter.parameterArray());

			getHandleTmp = lookup.findVirtual(craftPlayer, mappedGetHandle, handleMethodGetter);


			final String sendPacket = encoded_strings[4];
			MethodType sendPacketMethodType =
					MethodType.methodType(void.class,
							getVersionedNmsClass(encoded_strings[8], encoded_strings[0]));

			final String mappedSendPacket =
					ReflectionNameMapper.remapMethod(sendPacket, connection, sendPacketMethodType.parameterArray());

			sendPacketTmp = lookup.findVirtual(connection, mappedSendPacket, sendPacketMethodType);
		} catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException ex) {
			ex.printStackTrace();
		}
		// Assigned outside the try so that each final field is set exactly once, even when a
		// lookup fails.
		connectionGetter = getConnectionTmp;
		sendPacketMethod = sendPacketTmp;
		getHandleMethod = getHandleTmp;
	}

	public static boolean isVersionAtLeast(final int minimal) {
		return majorVersion >= minimal;
	}

	@Nullable
	public static Class<?> getVersionedNmsClass(@Nonnull String pkg, @Nonnull String className) {
		// From 1.17 on, the class name is qualified with its subpackage.
		if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1))
			return getNmsClass(pkg + '.' + className);
		else
			return getNmsClass(className);
	}

	@Nullable
	public static Class<?> getNmsClass(@Nonnull String nmsClassString) {
		try {
			// The full name is passed through ReflectionNameMapper before loading. A missing class
			// is printed and gives null.
			return Class.forName(ReflectionNameMapper.remapDescriptor(nmsPackage + nmsClassString));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Nonnull
	public static CompletableFuture<Void> sendPacketAsync(@Nonnull Player p, @Nonnull Object... packets) {
		// Runs on the common ForkJoinPool; a failure is printed, and the future then completes
		// with null.
		return CompletableFuture.runAsync(() -> sendPackets(p, packets)).exceptionally((exception) -> {
			exception.printStackTrace();
			return null;
		});
	}

	public static void sendPackets(@Nonnull Player p, @Nonnull Object... packets) {
		try {
			// Player, then handle, then connection. If the connection is null, no packets are
			// sent.
			final Object playerHandle = getHandleMethod.invoke(p);
			final Object playerConnection = connectionGetter.invoke(playerHandle);
			if (playerConnection != null) {
				for (final Object packet : packets) {
					try {
						sendPacketMethod.invoke(playerConnection, packet);
					} catch (Throwable e) {
						// A failing packet goes to the outer catch, which prints it and skips the
						// packets after it.
						throw unwrap(e);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the EntityPlayer from CraftPlayer through MethodHandles
	 *
	 * @param p The player
	 * @return The EntityPlayer
	 */
	@Nullable
	public static Object getPlayerHandle(@Nonnull Player p) {
		// Null is rejected with a message from the string table before any handle is used.
		Objects.requireNonNull(p, strings[11]);
		try {
			return getHandleMethod.invoke(p);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Gets the PlayerConnection
	 *
	 * @param p The player
	 * @return The connection
	 */
	@Nullable
	public static Object getConnection(@Nonnull Player p) {
		Objects.requireNonNull(p, strings[2]);
		try {
			Object entityPlayer = getHandleMethod.invoke(p);
			// Same two steps as in sendPackets. Any failure is printed and the method returns
			// null.
			return connectionGetter.invoke(entityPlayer);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	@Nullable
	public static Class<?> getCraftBukkitClass(@Nonnull String entityClassString) {
		try {
			return Class.forName(ReflectionNameMapper.remapDescriptor(craftBukkitPackage + entityClassString));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Throwable unwrap(Throwable throwable) {
		// Hands back the same throwable unchanged.
		return throwable;
	}

	private static char[] toCharsWithKey(String raw) {
		char[] chars = raw.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 52;
		}
		return chars;
	}

	/**
	 * Same in-place XOR scheme as in KeepLoaded, but with its own constants.
	 */
	private static String decode(int seed, char[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] ^= seed ^ switch (i % 7) {
				case 0 -> 0x18;
				case 1 -> 0x4b;
				case 2 -> 0x57;
				case 3 -> 0x4c;
				case 4 -> 0x55;
				case 5 -> 0x5a;
				default -> 0x34;
			};
		}
		return new String(data).intern();
	}
}
