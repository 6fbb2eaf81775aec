// Stand-in for the Bukkit API (org.bukkit.util.Vector), written for this project's calls.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector implements Cloneable {
    protected double x, y, z;

    public Vector() { }
    public Vector(final int x, final int y, final int z) { this((double) x, y, z); }
    public Vector(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setX(final double x) { this.x = x; return this; }
    public Vector setY(final double y) { this.y = y; return this; }
    public Vector setZ(final double z) { this.z = z; return this; }
    public Vector add(final Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector subtract(final Vector v) { x -= v.x; y -= v.y; z -= v.z; return this; }
    public Vector multiply(final Vector v) { x *= v.x; y *= v.y; z *= v.z; return this; }
    public Vector multiply(final int m) { return multiply((double) m); }
    public Vector multiply(final float m) { return multiply((double) m); }
    public Vector multiply(final double m) { x *= m; y *= m; z *= m; return this; }
    public double length() { return Math.sqrt(lengthSquared()); }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public double distance(final Vector o) { return clone().subtract(o).length(); }
    public Vector normalize() { return multiply(1 / length()); }
    public Vector zero() { x = y = z = 0; return this; }
    public Location toLocation(final World world) { return new Location(world, x, y, z); }
    public Location toLocation(final World world, final float yaw, final float pitch) { return new Location(world, x, y, z, yaw, pitch); }

    @Override public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
    @Override public boolean equals(final Object o) {
        return o instanceof Vector && Math.abs(x - ((Vector) o).x) < 1e-6 && Math.abs(y - ((Vector) o).y) < 1e-6 && Math.abs(z - ((Vector) o).z) < 1e-6;
    }
    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return x + "," + y + "," + z; }
}
