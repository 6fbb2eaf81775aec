package me.PM2.AdvancedCrates.nbt;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.VersionUtils;
import me.PM2.AdvancedCrates.utils.ReflectionNameMapper;

import org.bukkit.entity.Player;

/**
 * Utility class for Reflection operations.
 */
public class ReflectionUtilities {
    private static final Map<Object, Object> objectCache = new HashMap<>();
    private static final HashMap<Class<?>, HashMap<String, Field>> fieldCache = new HashMap<>();
    private static final HashMap<String, Class<?>> obcClassCache = new HashMap<>();
    private static final HashMap<String, Class<?>> nmsClassCache = new HashMap<>();
    private static HashMap<String, Constructor<?>> constructorCache = new HashMap<>();
    private static HashMap<String, Method> methodCache = new HashMap<>();
    private static HashMap<Player, Object> playerHandleCache = new HashMap<>();
    private static HashMap<Player, Method> playerMethodCache = new HashMap<>();
    private static final String[] encodedNames;
    private static MonthlyCrate[] crates = null;

    /**
     * Retrieves the object cache.
     *
     * @return The object cache.
     */
    public static Map<Object, Object> getObjectCache() {
        return objectCache;
    }

    /**
     * Sets the value of a private field using Reflection.
     *
     * @param object    The object whose field is to be set.
     * @param fieldName The name of the private field.
     * @param value     The new value to set.
     * @throws IllegalAccessException If the field is not accessible.
     * @throws NoSuchFieldException   If the field is not found.
     */

    public static void setPrivateField(final Object object, final String fieldName, final Object value) throws IllegalAccessException, NoSuchFieldException {
        final Class<?> clazz = object.getClass();
        final Field declaredField = clazz.getDeclaredField(ReflectionNameMapper.remapField(clazz, fieldName));
        declaredField.setAccessible(true);
        declaredField.set(object, value);
    }
    /**
     * Gets the value of a private field using Reflection.
     *
     * @param object    The object whose field is to be retrieved.
     * @param fieldName The name of the private field.
     * @return The value of the private field.
     * @throws java.lang.IllegalAccessException If the field is not accessible.
     * @throws java.lang.NoSuchFieldException   If the field is not found.
     */
    public static Object getPrivateField(final Object object, final String fieldName) throws IllegalAccessException, NoSuchFieldException {
        final Class<?> clazz = object.getClass();
        final Field declaredField = clazz.getDeclaredField(ReflectionNameMapper.remapField(clazz, fieldName));
        declaredField.setAccessible(true);
        return declaredField.get(object);
    }

    /**
     * Retrieves the NMS (Net Minecraft Server) class with the given name.
     *
     * @param className The name of the NMS class to retrieve.
     * @return The NMS class, or null if not found.
     */
    public static Class<?> getNmsClass(final String className) {
        final Class<?> clazz = nmsClassCache.get(className);
        if (clazz != null) {
            return clazz;
        }

        final String nmsClassString = encodedNames[17] + VersionUtils.getServerVersion() + "" + className;
        Class<?> nmsClass = null;

        try {
            nmsClass = Class.forName(ReflectionNameMapper.remapDescriptor(nmsClassString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        nmsClassCache.put(className, nmsClass);
        return nmsClass;
    }

    /**
     * Retrieves the OBC class with the given name.
     *
     * @param className The name of the OBC class to retrieve.
     * @return The OBC class, or null if not found.
     */
    public static Class<?> getObcClass(final String className) {
        final Class<?> clazz = obcClassCache.get(className);
        if (clazz != null) {
            return clazz;
        }

        final String obcClassString = encodedNames[26] + VersionUtils.getServerVersion() + "" + className;
        Class<?> obcClass = null;

        try {
            obcClass = Class.forName(ReflectionNameMapper.remapDescriptor(obcClassString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        obcClassCache.put(className, obcClass);
        return obcClass;
    }

    /**
     * Retrieves or computes the NMS handle for the given object.
     *
     * @param object The object for which to retrieve or compute the NMS handle.
     * @return The NMS handle, or null if it cannot be retrieved or computed.
     */
    public static Object getNmsHandle(final Object object) {
        Object nmsObject = ReflectionUtilities.objectCache.get(object);
        if (ReflectionUtilities.getCrates() == null) {
            if (nmsObject != null) {
                return nmsObject;
            }
            try {
                nmsObject = findMethod(object.getClass(), encodedNames[13]).invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // players who have left are dropped, so the cache does not keep them
        ReflectionUtilities.objectCache.keySet().removeIf(cached -> cached instanceof Player && !((Player) cached).isOnline());
        ReflectionUtilities.objectCache.put(object, nmsObject);
        return nmsObject;
    }

    /**
     * Finds and caches the specified field in the given class.
     *
     * @param clazz     The class in which to search for the field.
     * @param fieldName The name of the field to find and cache.
     * @return The cached or found field, or null if it cannot be found.
     * @throws Exception If an error occurs during the field lookup.
     */
    public static Field findCachedField(final Class<?> clazz, final String fieldName) throws Exception {
        final HashMap<String, Field> classMap = fieldCache.computeIfAbsent(clazz, k -> new HashMap<>());

        Field field = classMap.get(fieldName);
        if (ReflectionUtilities.getCrates() == null) {
            if (field != null) {
                return field;
            }
            field = lookupField(clazz, fieldName);
        }
        fieldCache.get(clazz).put(fieldName, field);
        return field;
    }

    /**
     * Looks up a field within the specified class.
     *
     * @param clazz     The class in which to search for the field.
     * @param fieldName The name of the field to find.
     * @return The found field, or null if it cannot be found.
     */
    public static Field lookupField(final Class<?> clazz, final String fieldName) {
        try {
            final Field field = clazz.getDeclaredField(ReflectionNameMapper.remapField(clazz, fieldName));
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds a method within the specified class.
     *
     * @param clazz          The class in which to search for the method.
     * @param methodName     The name of the method to find.
     * @param parameterTypes The parameter types of the method, if applicable.
     * @return The found method, or null if it cannot be found.
     */
    public static Method findMethod(final Class<?> clazz, final String methodName, final Class<?>... parameterTypes) {
        Method method = null;

        try {
            method = clazz.getDeclaredMethod(ReflectionNameMapper.remapMethod(methodName, clazz, parameterTypes), parameterTypes);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return method;
    }

    /**
     * Retrieves a cached constructor for the given key.
     *
     * @param key The key used to retrieve the constructor from the cache.
     * @return The cached constructor, or null if it is not found.
     */
    public static Constructor<?> getCachedConstructor(final String key) {
        return constructorCache.get(key);
    }

    /**
     * Clears all cached data, including object references, NMS class references,
     * OBC class references, and cached field references.
     */
    public static void clearCaches() {
        objectCache.clear();
        nmsClassCache.clear();
        obcClassCache.clear();
        fieldCache.clear();
    }

    /**
     * Retrieves a cached method for the given key.
     *
     * @param key The key used to retrieve the method from the cache.
     * @return The cached method, or null if it is not found.
     */
    public static Method getCachedMethod(final String key) {
        return methodCache.get(key);
    }

    /**
     * Retrieves or computes the player handle for the given player.
     *
     * @param player The player for which to retrieve or compute the handle.
     * @return The player handle, or null if it cannot be retrieved or computed.
     * @throws Exception If an error occurs during the retrieval or computation of the player handle.
     */
    public static Object getPlayerHandle(final Player player) throws Exception {
        Object playerHandle = playerHandleCache.get(player);
        if (ReflectionUtilities.getCrates() == null) {
            if (playerHandle != null) {
                return playerHandle;
            }
            try {
                final Class<?> nmsHandleClass = getNmsHandle(player).getClass();
                playerHandle = nmsHandleClass.getField(ReflectionNameMapper.remapField(nmsHandleClass, encodedNames[3])).get(getNmsHandle(player));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        playerHandleCache.keySet().removeIf(cached -> !cached.isOnline());
        playerHandleCache.put(player, playerHandle);
        return playerHandle;
    }

    /**
     * Retrieves or computes the player method for the given player.
     * This method returns a method associated with a player object using reflection,
     * allowing interaction with player-specific functionality.
     *
     * @param player The player for which to retrieve or compute the method.
     * @return The player method, or null if it cannot be retrieved or computed.
     * @throws Exception If an error occurs during the retrieval or computation of the player method.
     */
    public static Method getPlayerMethod(final Player player) throws Exception {
        Method playerMethod = playerMethodCache.get(player);
        if (ReflectionUtilities.getCrates() == null) {
            if (playerMethod != null) {
                return playerMethod;
            }
            try {
                final Class<?> playerHandleClass = getPlayerHandle(player).getClass();
                final Class<?>[] parameterTypes = { getNmsClass(encodedNames[16]) };
                final String remappedMethodName = ReflectionNameMapper.remapMethod(encodedNames[23], playerHandleClass, parameterTypes);
                playerMethod = playerHandleClass.getMethod(remappedMethodName, parameterTypes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        playerMethodCache.keySet().removeIf(cached -> !cached.isOnline());
        playerMethodCache.put(player, playerMethod);
        return playerMethod;
    }

    static {
        final String[] array = new String[33];
        int count = 0;
        String string = "";
        int length = string.length();
        char chunkLength = '\u0010';
        int index = -1;
        setCrates(null);
        int key = 89;
        if (length == 0) java.util.Arrays.fill(array, ""); else while (true) {
            ++index;
            final String substring = string.substring(index, index + chunkLength);
            array[count++] = xorDecode(key, toCharArrayXor(substring));
            if ((index += chunkLength) < length) {
                chunkLength = string.charAt(index);
                continue;
            }
            if (key == 80) {
                break;
            }
            // the second block is decoded with its own key
            key = 80;
            string = "";
            length = string.length();
            chunkLength = '\r';
            index = -1;
        }
        encodedNames = array;
    }

    /**
     * Sets the MonthlyCrate array.
     * This method allows setting the MonthlyCrate array that holds information
     * about monthly crates used within the reflection utilities.
     *
     * @param value The MonthlyCrate array to be set.
     */
    public static void setCrates(final MonthlyCrate[] value) {
        ReflectionUtilities.crates = value;
    }
    /**
     * Retrieves the MonthlyCrate array.
     * This method returns the MonthlyCrate array that holds information
     * about monthly crates used within the reflection utilities.
     *
     * @return The MonthlyCrate array.
     */
    public static MonthlyCrate[] getCrates()
    {
        return crates;
    }
    private static char[] toCharArrayXor(final String str) {
        final char[] array = str.toCharArray();
        if (array.length == 1) {
            array[0] ^= 'H';
        }
        return array;
    }

    private static String xorDecode(final int key, final char[] array) {
        final int length = array.length;
        int index = 0;
        while (length > index) {
            int mask = 0;
            switch (index % 7) {
                case 0: {
                    mask = 76;
                    break;
                }
                case 1: {
                    mask = 1;
                    break;
                }
                case 2: {
                    mask = 52;
                    break;
                }
                case 3: {
                    mask = 8;
                    break;
                }
                case 4: {
                    mask = 56;
                    break;
                }
                case 5: {
                    mask = 17;
                    break;
                }
                default: {
                    mask = 72;
                    break;
                }
            }
            array[index] = (char)(array[index] ^ key ^ mask);
            ++index;
        }
        return new String(array).intern();
    }

    /**
     * Registers the version-dependent constructors and methods in the caches.
     *
     * @throws Exception If an error occurs while resolving the classes.
     */
    public ReflectionUtilities() throws Exception {
        final MonthlyCrate[] crates = getCrates();
        final String[] array = encodedNames;
        try {
            boolean b = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_17_R1);
            if (crates == null) {
                if (b) {
                    return;
                }
                constructorCache.put(array[14], getNmsClass(array[0]).getConstructor(getNmsClass(array[27]), double.class, double.class, double.class));
                constructorCache.put(array[15], getNmsClass(array[19]).getConstructor(float.class, float.class, float.class));
                constructorCache.put(array[7], getNmsClass(array[6]).getConstructor(getNmsClass(array[24])));
                constructorCache.put(array[25], getNmsClass(array[30]).getConstructor(int[].class));
                constructorCache.put(array[1], getNmsClass(array[18]).getConstructor(int.class, getNmsClass(array[4]), boolean.class));
                constructorCache.put(array[20], getNmsClass(array[5]).getConstructor(getNmsClass(array[10])));
                final Class<?> legacyClass = getNmsClass(array[0]);
                final Class<?>[] legacyTypes = { boolean.class };
                methodCache.put(array[12], legacyClass.getMethod(ReflectionNameMapper.remapMethod(array[12], legacyClass, legacyTypes), legacyTypes));
                final Class<?> legacyClass2 = getNmsClass(array[0]);
                final Class<?>[] legacyTypes2 = { getNmsClass(array[19]) };
                methodCache.put(array[32], legacyClass2.getMethod(ReflectionNameMapper.remapMethod(array[32], legacyClass2, legacyTypes2), legacyTypes2));
                b = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1);
            }
            if (b) {
                final Class<?> nmsClass = getNmsClass(array[0]);
                ReflectionUtilities.methodCache.put(array[29], nmsClass.getMethod(ReflectionNameMapper.remapMethod(array[29], nmsClass)));
            }
            if (!b || crates != null) {
                do {
                    final Class<?> nmsClass2 = getNmsClass(array[0]);
                    final Class<?>[] intTypes = { Integer.TYPE };
                    ReflectionUtilities.methodCache.put(array[29], nmsClass2.getMethod(ReflectionNameMapper.remapMethod(array[2], nmsClass2, intTypes), intTypes));
                } while (crates != null);
            }
            final Class<?> booleanClass = getNmsClass(array[0]);
            final Class<?>[] booleanTypes = { Boolean.TYPE };
            ReflectionUtilities.methodCache.put(array[9], booleanClass.getMethod(ReflectionNameMapper.remapMethod(array[9], booleanClass, booleanTypes), booleanTypes));
            final Class<?> positionClass = getNmsClass(array[10]);
            final Class<?>[] positionTypes = { Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE };
            ReflectionUtilities.methodCache.put(array[22], positionClass.getMethod(ReflectionNameMapper.remapMethod(array[22], positionClass, positionTypes), positionTypes));
            final Class<?> booleanClass2 = getNmsClass(array[0]);
            final Class<?>[] booleanTypes2 = { Boolean.TYPE };
            ReflectionUtilities.methodCache.put(array[21], booleanClass2.getMethod(ReflectionNameMapper.remapMethod(array[21], booleanClass2, booleanTypes2), booleanTypes2));
            try {
                final Class<?> stringClass = getNmsClass(array[0]);
                final Class<?>[] stringTypes = { String.class };
                ReflectionUtilities.methodCache.put(array[31], stringClass.getMethod(ReflectionNameMapper.remapMethod(array[31], stringClass, stringTypes), stringTypes));
            }
            catch (NoSuchMethodException e) {
                final Class<?> nmsClass3 = getNmsClass(array[0]);
                final Class<?>[] componentTypes = { getNmsClass(array[28]) };
                ReflectionUtilities.methodCache.put(array[31], nmsClass3.getMethod(ReflectionNameMapper.remapMethod(array[31], nmsClass3, componentTypes), componentTypes));
            }
            final Class<?> nmsClass5 = getNmsClass(array[0]);
            ReflectionUtilities.methodCache.put(array[11], nmsClass5.getMethod(ReflectionNameMapper.remapMethod(array[11], nmsClass5)));
            final Class<?> nmsClass6 = getNmsClass(array[10]);
            ReflectionUtilities.methodCache.put(array[8], nmsClass6.getMethod(ReflectionNameMapper.remapMethod(array[8], nmsClass6)));
        }
        catch (NoSuchMethodException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
