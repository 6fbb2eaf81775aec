// Stand-in for the Bukkit API (org.bukkit.Location), written for this project's calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(final World world, final double x, final double y, final double z) { this(world, x, y, z, 0f, 0f); }

    public Location(final World world, final double x, final double y, final double z, final float yaw, final float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public void setWorld(final World world) { this.world = world; }
    public Chunk getChunk() { return world.getChunkAt(this); }
    public Block getBlock() { return world.getBlockAt(this); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(final double x) { this.x = x; }
    public void setY(final double y) { this.y = y; }
    public void setZ(final double z) { this.z = z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setYaw(final float yaw) { this.yaw = yaw; }
    public void setPitch(final float pitch) { this.pitch = pitch; }

    public Vector getDirection() {
        final double rotX = Math.toRadians(yaw), rotY = Math.toRadians(pitch);
        final double xz = Math.cos(rotY);
        return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));
    }

    public Location setDirection(final Vector v) {
        final double vx = v.getX(), vz = v.getZ();
        if (vx == 0 && vz == 0) {
            pitch = v.getY() > 0 ? -90 : 90;
            return this;
        }
        yaw = (float) Math.toDegrees((Math.atan2(-vx, vz) + 2 * Math.PI) % (2 * Math.PI));
        pitch = (float) Math.toDegrees(Math.atan(-v.getY() / Math.sqrt(vx * vx + vz * vz)));
        return this;
    }

    /**
     * No world check is made here, so a location from another world is just summed in, as it is in
     * subtract(Location); Bukkit throws IllegalArgumentException for a null location or a
     * different world.
     */
    public Location add(final Location o) { return add(o.x, o.y, o.z); }
    public Location add(final Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
    public Location add(final double x, final double y, final double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }
    public Location subtract(final Location o) { return add(-o.x, -o.y, -o.z); }
    public Location subtract(final Vector v) { return add(-v.getX(), -v.getY(), -v.getZ()); }
    public Location subtract(final double x, final double y, final double z) { return add(-x, -y, -z); }
    public Location multiply(final double m) {
        x *= m;
        y *= m;
        z *= m;
        return this;
    }
    public Location zero() { x = y = z = 0; return this; }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    public double distance(final Location o) { return Math.sqrt(distanceSquared(o)); }
    /**
     * When both worlds are null the check passes and a distance is returned, whereas Bukkit throws
     * IllegalArgumentException for a null world on either side.
     */
    public double distanceSquared(final Location o) {
        if (o == null || o.world != world && (o.world == null || world == null || !o.world.getName().equals(world.getName()))) {
            throw new IllegalArgumentException("Cannot measure distance between worlds");
        }
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }
    public Vector toVector() { return new Vector(x, y, z); }

    @Override public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override public boolean equals(final Object obj) {
        if (!(obj instanceof Location)) return false;
        final Location o = (Location) obj;
        return java.util.Objects.equals(world, o.world) && Double.doubleToLongBits(x) == Double.doubleToLongBits(o.x)
                && Double.doubleToLongBits(y) == Double.doubleToLongBits(o.y) && Double.doubleToLongBits(z) == Double.doubleToLongBits(o.z)
                && Float.floatToIntBits(pitch) == Float.floatToIntBits(o.pitch) && Float.floatToIntBits(yaw) == Float.floatToIntBits(o.yaw);
    }

    @Override public int hashCode() {
        int hash = 57 + (world != null ? world.hashCode() : 0);
        hash = 19 * hash + Long.hashCode(Double.doubleToLongBits(x));
        hash = 19 * hash + Long.hashCode(Double.doubleToLongBits(y));
        hash = 19 * hash + Long.hashCode(Double.doubleToLongBits(z));
        hash = 19 * hash + Float.floatToIntBits(pitch);
        return 19 * hash + Float.floatToIntBits(yaw);
    }

    @Override public String toString() {
        return "Location{world=" + world + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + '}';
    }
}
