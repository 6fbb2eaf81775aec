// Stand-in for Item-NBT-API's MinecraftVersion (relocated copy).
package de.tr7zw.advancedcrates.nbtapi.utils;

import org.bukkit.Bukkit;

/**
 * Far fewer versions than the library lists; any other reads as UNKNOWN.
 */
public enum MinecraftVersion {
    UNKNOWN(Integer.MAX_VALUE),
    MC1_8_R3(183),
    MC1_9_R1(191),
    MC1_13_R1(1131),
    MC1_17_R1(1171),
    MC1_19_R3(1193),
    MC1_20_R1(1201);

    private static MinecraftVersion version;
    private final int versionId;

    MinecraftVersion(final int versionId) {
        this.versionId = versionId;
    }

    /** The version id, e.g. 1201 for 1.20 R1. */
    public int getVersionId() {
        return this.versionId;
    }

    /** Whether the running server is at least the given version. */
    public static boolean isAtLeastVersion(final MinecraftVersion minimum) {
        return getVersion().getVersionId() >= minimum.getVersionId();
    }

    /** The running server's version, read from the CraftBukkit package name (e.g. v1_20_R1). */
    public static MinecraftVersion getVersion() {
        if (version == null) {
            final String pkg = Bukkit.getServer().getClass().getPackage().getName();
            final String name = "MC" + pkg.substring(pkg.lastIndexOf('.') + 2);
            version = UNKNOWN;
            for (final MinecraftVersion candidate : values()) {
                if (candidate.name().equals(name)) {
                    version = candidate;
                }
            }
        }
        return version;
    }
}
