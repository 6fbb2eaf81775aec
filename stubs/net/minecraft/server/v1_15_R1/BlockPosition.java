// Stand-in (compile only) for net.minecraft.server.v1_15_R1.BlockPosition (Minecraft server internals).
package net.minecraft.server.v1_15_R1;

public class BlockPosition {
    /**
     * Throws here; the server's constructor builds the position from the coordinates.
     */
    public BlockPosition(final double x, final double y, final double z) { throw new UnsupportedOperationException(); }
}
