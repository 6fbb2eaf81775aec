package me.PM2.AdvancedCrates.utils;

/**
 * Maps Spigot-mapped class, field and method names to the names present at run time. On a
 * Spigot-mapped server they are the same, so every name is returned as given.
 */
public final class ReflectionNameMapper {

    private ReflectionNameMapper() {
    }

    public static String remapField(Class<?> owner, String name) {
        // Owner and parameter types are ignored. Callers must pass the names the server uses at
        // run time.
        return name;
    }

    public static String remapMethod(String name, Class<?> owner, Class<?>... parameterTypes) {
        return name;
    }

    public static String remapDescriptor(String className) {
        return className;
    }
}
