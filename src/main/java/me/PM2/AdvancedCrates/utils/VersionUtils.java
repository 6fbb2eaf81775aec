package me.PM2.AdvancedCrates.utils;

import org.bukkit.Bukkit;

/**
 * The running server's version, read from the package of its server class (such as v1_20_R1).
 */
public final class VersionUtils {

    private static String serverVersion;
    private static int minorVersion;

    private VersionUtils() {
    }

    // The version token of the CraftBukkit package, e.g. v1_20_R1
    public static String getServerVersion() {
        // The package name is read only on the first call and cached after that. The server class
        // is assumed not to change while the server runs.
        if (serverVersion == null) {
            final String packageName = Bukkit.getServer().getClass().getPackage().getName();
            // This keeps everything after the last dot, so "org.bukkit.craftbukkit.v1_20_R1" gives
            // "v1_20_R1". A package name with no dot is kept whole.
            serverVersion = packageName.substring(packageName.lastIndexOf('.') + 1);
        }
        return serverVersion;
    }

    // The minor version, e.g. 20 for v1_20_R1
    public static int getMinorVersion() {
        // Zero means the version has not been parsed yet. Splitting "v1_20_R1" on "_" gives "20"
        // at index 1. A token with no underscore throws ArrayIndexOutOfBoundsException.
        if (minorVersion == 0) {
            minorVersion = Integer.parseInt(getServerVersion().split("_")[1]);
        }
        return minorVersion;
    }

    public enum Version {
        v1_8, v1_9, v1_10, v1_11, v1_12, v1_13, v1_14, v1_15, v1_16, v1_17, v1_18, v1_19, v1_20;

        /**
         * The minor number comes from the constant's own name, so v1_13 gives 13. A new constant
         * must keep the "v1_<minor>" form or class loading fails.
         */
        private final int minor = Integer.parseInt(name().substring(name().indexOf('_') + 1));

        // The server is this version or newer
        public boolean isSupported() {
            return getMinorVersion() >= minor;
        }

        // The server is this version or older
        public boolean isServerAtMost() {
            return getMinorVersion() <= minor;
        }
    }
}
