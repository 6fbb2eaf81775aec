/*
 * Sends a configured Bukkit particle to online players who pass Utils.isInRange, around crate
 * locations. Both spawn and spawnBetween take their base point from
 * LocationUtils.getBlockCenterAbove. Colored effects use a count of one and zero spreads; other
 * effects add configured offsets and read count, speed and spreads from ParticleData. spawnBetween
 * also leaves out players whose opening locations include the target, and bumps the shared counter
 * when counting is on. The two send helpers attach lazily built dust options for REDSTONE, and
 * setEffect can swap the particle at runtime.
 */
package me.PM2.AdvancedCrates.particles;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.utils.LocationUtils;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class BukkitParticleEffect extends ParticleData {
	
	private final Random random;
	/**
	 * Not final because setEffect replaces it; every later spawn reads the current value.
	 */
	private Particle particle;

	public BukkitParticleEffect(MonthlyCrate plugin, String effectName, String name, boolean isColored, Crate crate) {
		// Particle.valueOf throws IllegalArgumentException for an unknown name, so a bad name
		// fails construction, unlike setEffect which returns false.
		this(plugin, Particle.valueOf(effectName.toUpperCase()), name, isColored, crate);
	}

	public BukkitParticleEffect(MonthlyCrate plugin, Particle effect, String name, boolean isColored, Crate crate) {
		super(plugin, name, isColored, crate);
		this.particle = effect;
		this.random = new Random();
	}

	@Override
	public void spawn(Location location) {
		Location spawnLocation = null;
		int count = 0;
		float spreadZ = 0;
		float speed = 0;
		float spreadY = 0;
		float spreadX = 0;
		// Colored effects ignore the configured offsets, count, speed and spreads, leaving those
		// locals at zero.
		if (isColored()) {
			spawnLocation = LocationUtils.getBlockCenterAbove(location);
			count = 1;
		} else {
			spawnLocation = LocationUtils.getBlockCenterAbove(location).add(getOffsetX(),
					getOffsetY(), getOffsetZ());
			count = getCount();
			speed = getSpeed();
			spreadY = getSpreadY();
			spreadX = getSpreadX();
			spreadZ = getSpreadZ();
		}

		// spell and note particles are spawned once per count, optionally with a random offset
		if ((this.particle.equals(Particle.SPELL_MOB) || this.particle.equals(Particle.SPELL_MOB_AMBIENT)
				|| this.particle.equals(Particle.NOTE)) && isHidden() && isEnabled()) {
			if (!isColored()) {
				double d = random.nextFloat();
				// Picks a sign: for example d = 0.3 gives i = -1 and a negative offset, while d of
				// 0.5 or more gives a positive one.
				int i = d > 0.5 ? 1 : d == 0.5 ? 0 : -1;
				boolean b = i >= 0 ? true : false;
				// Magnitude is a second random float in [0, 1) times speed, so with speed 0 this
				// offset stays 0.
				float offsetX = (b ? 1 : -1) * random.nextFloat()
						* speed;
				d = random.nextFloat();
				i = d > 0.5 ? 1 : d == 0.5 ? 0 : -1;
				b = i >= 0 ? true : false;
				float offsetY = (b ? 1 : -1) * random.nextFloat() * spreadY;
				d = random.nextFloat();
				i = d > 0.5 ? 1 : d == 0.5 ? 0 : -1;
				b = i >= 0 ? true : false;
				float offsetZ = (b ? 1 : -1) * random.nextFloat() * spreadX;
				spawnLocation.add(offsetX, offsetY, offsetZ);
			}
			// Only effects that are hidden and enabled reach this loop; it calls the send helper
			// count times with the same arguments.
			for (int e = 0; e < count; e++) {
				spawnToOnlinePlayers(spawnLocation, count, speed, spreadY, spreadX, spreadZ);
			}
		} else {
			spawnToOnlinePlayers(spawnLocation, count, speed, spreadY, spreadX, spreadZ);
		}

	}

	@Override
	public void spawnBetween(Location location, Location target) {
		// The counter is read before spawning and written back incremented afterwards.
		int counter = ParticleData.getCounter();
		// The first crate whose location list contains target supplies the opening-location map
		// below.
		Crate crate = MonthlyCrate.getInstance().getCrates().stream().filter(candidate -> candidate.getLocations().contains(target))
				.findFirst().orElse(null);
		boolean hasLocation = false;
		// players listed for this location do not get the particles
		List<UUID> openingIds = new ArrayList<>();
		for (UUID uuidEntry : crate.getOpeningLocations().keySet()) {
			// hasLocation is overwritten on each entry, so only the current UUID's list decides
			// whether it is collected.
			hasLocation = crate.getOpeningLocations().get(uuidEntry).contains(target);
			if (hasLocation) {
				openingIds.add(uuidEntry);
			}

		}

		Location spawnLocation = null;
		int count = 0;
		float spreadZ = 0;
		float speed = 0;
		float spreadY = 0;
		float spreadX = 0;
		if (isColored()) {
			spawnLocation = LocationUtils.getBlockCenterAbove(location);
			count = 1;
		} else {
			spawnLocation = LocationUtils.getBlockCenterAbove(location).add(getOffsetX(),
					getOffsetY(), getOffsetZ());
			count = getCount();
			speed = getSpeed();
			spreadY = getSpreadY();
			spreadX = getSpreadX();
			spreadZ = getSpreadZ();
		}

		List<Player> openingPlayers = new ArrayList<>();
		// Bukkit.getPlayer returns null for a UUID whose player is offline, so the list can hold
		// nulls; online players never match them.
		openingIds.forEach(uuid -> openingPlayers.add(Bukkit.getPlayer(uuid)));
		if ((this.particle.equals(Particle.SPELL_MOB) || this.particle.equals(Particle.SPELL_MOB_AMBIENT)
				|| this.particle.equals(Particle.NOTE)) && isHidden() && isEnabled()) {
			if (!isColored()) {
				double d = random.nextFloat();
				int i = d > 0.5 ? 1 : d == 0.5 ? 0 : -1;
				boolean b = i >= 0 ? true : false;
				float offsetX = (b ? 1 : -1) * random.nextFloat()
						* speed;
				d = random.nextFloat();
				i = d > 0.5 ? 1 : d == 0.5 ? 0 : -1;
				b = i >= 0 ? true : false;
				float offsetY = (b ? 1 : -1) * random.nextFloat() * spreadY;
				d = random.nextFloat();
				i = d > 0.5 ? 1 : d == 0.5 ? 0 : -1;
				b = i >= 0 ? true : false;
				float offsetZ = (b ? 1 : -1) * random.nextFloat() * spreadX;
				spawnLocation.add(offsetX, offsetY, offsetZ);
			}
			// colour components are passed as offsets scaled to 0..1
			for (int e = 0; e < count; e++) {
				// Count 0 with speed 1, so a colour value of 255 becomes offset 1.0 and 128
				// becomes about 0.502.
				spawnToPlayers(spawnLocation, 0, getParticleCount() / 255.0d,
						getDuration() / 255.0d, getDelay() / 255.0d,
						1, openingPlayers);
			}
		} else {
			spawnToPlayers(spawnLocation, count, speed, spreadY, spreadX, spreadZ, openingPlayers);
		}
		if (MonthlyCrate.isCounterEnabled()) {
			ParticleData.setCounter(counter + 1);
		}

	}

	@Override
	public boolean setEffect(String name) {
		try {
			// Unknown names and a null name both throw, are caught, and leave the current particle
			// unchanged.
			this.particle = Particle.valueOf(name.toUpperCase());
			return true;
		} catch (Exception ignored) {
			return false;
		}
	}

	@Override
	public String getEffectName() {
		// Returns the enum constant name, in the upper-case form that setEffect and the
		// constructor accept.
		return particle.name();
	}

	public void spawnToPlayers(Location location, int count, double offsetX,
			double offsetY, double offsetZ, float speed, List<Player> skipped) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			// The skip list is checked before the range test, so skipped players never receive the
			// particle.
			if (skipped.contains(player)) {
				continue;
			}
			if (!Utils.isInRange(player, location)) {
				continue;
			}
			// Dust options are built here as in spawnToOnlinePlayers when spawn has not made them yet.
			if (particle.equals(Particle.REDSTONE)) {
				if (getDustOptions() == null) {
					// Once stored, these options are reused on later calls, so later changes to
					// the colour getters or scale have no effect while getDustOptions is non-null;
					// Color.fromRGB throws if any component lies outside 0 to 255.
					this.setDustOptions(new Particle.DustOptions(Color.fromRGB(getParticleCount(), getDuration(), getDelay()), getScale()));
				}
				player.spawnParticle(particle, location, count, offsetX,
						offsetY, offsetZ, speed, getDustOptions());
			} else {
				player.spawnParticle(particle, location, count, offsetX,
						offsetY, offsetZ, speed);
			}
		}

	}

	public void spawnToOnlinePlayers(Location location, int count,
			double offsetX, double offsetY, double offsetZ, float speed) {
		// Same filtering and dust handling as spawnToPlayers, but without a skip list, so every
		// in-range online player receives the particle.
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (!Utils.isInRange(player, location)) {
				continue;
			}
			if (particle.equals(Particle.REDSTONE)) {
				if (getDustOptions() == null) {
					this.setDustOptions(new Particle.DustOptions(
							Color.fromRGB(getParticleCount(), getDuration(),
									getDelay()),
							getScale()));
				}
				player.spawnParticle(particle, location, count, offsetX,
						offsetY, offsetZ, speed, getDustOptions());
			} else {
				player.spawnParticle(particle, location, count, offsetX,
						offsetY, offsetZ, speed);
			}
		}

	}

}
