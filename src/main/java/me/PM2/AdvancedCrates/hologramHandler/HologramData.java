package me.PM2.AdvancedCrates.hologramHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

/**
 * The hologram entities a crate shows at each of its locations.
 */
public class HologramData
{
  /**
   * Keyed by Location, so a lookup matches only an equal world, coordinates, yaw and pitch.
   */
  private final Map<Location, List<Object>> byLocation = new HashMap<>();

  public Map<Location, List<Object>> getByLocation()
  {
    return this.byLocation;
  }
}
