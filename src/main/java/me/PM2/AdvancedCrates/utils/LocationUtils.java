/*
 * Converts block locations to and from a semicolon-separated text form, finds the point centred in
 * the block above a location, and clears a block together with the one above it.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class LocationUtils {
    private LocationUtils(){}
    /**
     * Only block coordinates are kept, so fractions, yaw and pitch are lost. Dots in the world
     * name become '|', so a world "a.b" at 10, 64, -3 gives "a|b;10;64;-3".
     */
    public static String serialize(Location location) {
        return location.getWorld().getName().replace(".", "|") + ";"
                + location.getBlockX() + ";" + location.getBlockY() + ";" + location.getBlockZ();
    }

    public static Location deserialize(String data) {
        String[] split = data.split(";");
        // Any '|' is turned back into '.', so a world name that already held '|' comes back
        // changed. Bukkit.getWorld gives null for a world that isn't loaded.
        return new Location(Bukkit.getWorld(split[0].replace("|", ".")), Integer.parseInt(split[1]),
                Integer.parseInt(split[2]), Integer.parseInt(split[3]));
    }
    
    public static Location getBlockCenterAbove(Location loc) {
    	// Adding 0.5 on X and Z centres the point in the block, and 1.5 on Y puts it halfway up
    	// the block above.
    	return new Location(loc.getWorld(), loc.getX() + 0.5, loc.getY() + 1.5, loc.getZ() + 0.5);
    }

    // Clears the block at the location and the block directly above it
    public static void removeBlockAbove(Location location){
        if (location.getBlock() != null) {
            location.getBlock().setType(Material.AIR);
        }

        // Cloned so that moving up one block does not change the caller's location.
        Location loc = location.clone();
        loc.setY(loc.getY() + 1);

        if (loc.getBlock() != null) {
            loc.getBlock().setType(Material.AIR);
        }
    }
}
