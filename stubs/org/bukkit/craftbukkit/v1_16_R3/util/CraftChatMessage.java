// Stand-in (compile only) for org.bukkit.craftbukkit.v1_16_R3.util.CraftChatMessage (CraftBukkit).
package org.bukkit.craftbukkit.v1_16_R3.util;

import net.minecraft.server.v1_16_R3.IChatBaseComponent;

/**
 * Always throws; CraftBukkit converts the text, giving null for null or empty input.
 */
public class CraftChatMessage {
    public static IChatBaseComponent fromStringOrNull(final String message) { throw new UnsupportedOperationException(); }
}
