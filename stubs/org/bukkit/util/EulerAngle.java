// Stand-in for the Bukkit API (org.bukkit.util.EulerAngle), written for this project's calls.
package org.bukkit.util;

public class EulerAngle {
    public static final EulerAngle ZERO = new EulerAngle(0, 0, 0);
    private final double x, y, z;

    public EulerAngle(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public EulerAngle setX(final double x) { return new EulerAngle(x, y, z); }
    public EulerAngle setY(final double y) { return new EulerAngle(x, y, z); }
    public EulerAngle setZ(final double z) { return new EulerAngle(x, y, z); }
    public EulerAngle add(final double x, final double y, final double z) { return new EulerAngle(this.x + x, this.y + y, this.z + z); }
    public EulerAngle subtract(final double x, final double y, final double z) { return add(-x, -y, -z); }
    @Override public boolean equals(final Object o) {
        return o instanceof EulerAngle && ((EulerAngle) o).x == x && ((EulerAngle) o).y == y && ((EulerAngle) o).z == z;
    }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
}
