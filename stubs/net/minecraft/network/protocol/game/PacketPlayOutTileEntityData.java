// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.network.protocol.game.PacketPlayOutTileEntityData, Spigot names): a block entity's data.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.Packet;

/**
 * Carries only a position and a type name, while the server's packet also carries the block
 * entity's NBT data.
 */
public class PacketPlayOutTileEntityData implements Packet<Object> {
    private final BlockPosition pos;
    private final String type;

    public PacketPlayOutTileEntityData(final BlockPosition pos, final String type) {
        this.pos = pos;
        this.type = type;
    }

    public BlockPosition a() { return pos; }
    @Override public String toString() { return "PacketPlayOutTileEntityData pos=" + pos + " type=" + type; }
}
