// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.world.level.block.entity.TileEntitySkull, Spigot names): a head block's entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutTileEntityData;
import org.bukkit.Material;

public class TileEntitySkull extends TileEntity {
    public TileEntitySkull(final BlockPosition pos, final Material type) { super(pos, type); }

    /** getUpdatePacket */
    public Packet<?> f() { return new PacketPlayOutTileEntityData(pos, type.name()); }
}
