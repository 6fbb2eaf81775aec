// Stand-in for Minecraft 1.20.1 server internals (net.minecraft.core.BlockPosition, Spigot names): a block position.
package net.minecraft.core;

public class BlockPosition {
    private final int x, y, z;

    public BlockPosition(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    @Override public boolean equals(final Object o) { return o instanceof BlockPosition && ((BlockPosition) o).x == x && ((BlockPosition) o).y == y && ((BlockPosition) o).z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Gives plain "x y z", while the server's position prints its fields labelled by name.
     */
    @Override public String toString() { return x + " " + y + " " + z; }
}
