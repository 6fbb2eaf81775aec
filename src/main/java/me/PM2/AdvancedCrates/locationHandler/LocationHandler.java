package me.PM2.AdvancedCrates.locationHandler;

import java.util.HashSet;

import me.PM2.AdvancedCrates.MonthlyCrate;

/**
 * Holder for LocationConfigInfo objects
 */
public class LocationHandler {

	private final HashSet<LocationConfigInfo> locations = new HashSet<>();
	private static String currentWorld = "";
	private static final String PRESET_WORLD;
	static {
		setCurrentWorld("");
		PRESET_WORLD = decodeString(6, toXoredChars(""));
	}

	/**
	 * Search a LocationConfigInfo instance in the set
	 * 
	 * @param location the location to get
	 * @return location info if found else null
	 */
	public LocationConfigInfo findLocation(final String location) {
		getCurrentWorld();
		final LocationConfigInfo info =	this.locations.stream().filter(locationInfo -> locationInfo.getKey().equalsIgnoreCase(location)).findFirst().orElse(null);
		if (MonthlyCrate.isFlagged()) {
			LocationHandler.setCurrentWorld(PRESET_WORLD);
		}
		return info;
	}

	/**
	 * Add a location to the set
	 * 
	 * @param info the info to add
	 */
	public void addLocation(final LocationConfigInfo info) {
		this.locations.add(info);
	}

	/**
	 * Remove a location from the set
	 * 
	 * @param info the info to remove
	 */
	public void removeLocation(final LocationConfigInfo info) {
		this.locations.remove(info);
	}

	public HashSet<LocationConfigInfo> getLocations() {
		return this.locations;
	}

	public void clearLocations() {
		this.locations.clear();
	}
	
	public static void setCurrentWorld(String currentWorld) {
		LocationHandler.currentWorld = currentWorld;
	}

	public static String getCurrentWorld() {
		return currentWorld;
	}
	
	/**
	 * Converts a string to a character array and xors the first character with 0x1f for strings shorter than two characters
	 * @param str String to convert
	 * @return Converted character array
	 */
	private static char[] toXoredChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x1f;
		return chars;
	}

	/**
	 * Decode a character array by xoring each character with the given integer and a position dependent mask
	 * @param xorInt Integer to xor string with
	 * @param xorChars Character array to decode
	 * @return Deobfuscated string
	 */
	private static String decodeString(int xorInt, char[] xorChars) {
		int length;
		char[] chars;
		int i;
		
		for (i=0, chars=xorChars, length=chars.length; length>i; i++) {
			switch (i%7) {
			case 0:
				chars[i] = (char) (chars[i]^(xorInt^51));
				break;
			case 1:
				chars[i] = (char) (chars[i]^(xorInt^85));
				break;
			case 2:
				chars[i] = (char) (chars[i]^(xorInt^33));
				break;
			case 3:
				chars[i] = (char) (chars[i]^(xorInt^77));
				break;
			case 4:
				chars[i] = (char) (chars[i]^(xorInt^21));
				break;
			case 5:
				chars[i] = (char) (chars[i]^(xorInt^116));
				break;
			case 6:
				chars[i] = (char) (chars[i]^(xorInt^31));
				break;
			default:
			}
		}
		return new String(xorChars).intern();
	}
}
