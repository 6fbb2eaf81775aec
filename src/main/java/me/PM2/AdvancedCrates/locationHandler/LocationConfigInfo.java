package me.PM2.AdvancedCrates.locationHandler;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * help parse location strings
 * 
 */
public class LocationConfigInfo {
	private String world;
	private String label;
	private String owner;
	double x = 0, y = 0, z = 0;
	private String key;
	private String summary;

	/**
	 * Create location config info from a string
	 * 
	 * @param info the string containing information (encoded)
	 */
	public LocationConfigInfo(final String info) {
		String currentWorld = LocationHandler.getCurrentWorld();
		final String[] information = info.split("");

		for (final String data : information) {
			final String[] pieces = data.split("");
			final String name = pieces[0];
			// names are matched by hash code first, then by value
			switch (name.hashCode()) {
			case 120:
				if (name.equals("")) {
					this.x = Double.parseDouble(pieces[1]);
				}
				break;
			case 121:
				if (name.equals("")) {
					this.y = Double.parseDouble(pieces[1]);
				}
				break;
			case 122:
				if (name.equals("")) {
					this.z = Double.parseDouble(pieces[1]);
				}
				break;
			case 94921667:
				if (name.equals(encodedStrings[0])) {
					this.label = pieces[1];
				}
				break;
			case 113318802:
				if (name.equals(encodedStrings[6])) {
					this.world = pieces[1];
				}
				break;
			case -962590849:
				if (name.equals(encodedStrings[4])) {
					this.owner = pieces[1];
				}
				break;
			default:
				break;
			}
		}
		this.key = new StringBuilder().append( encodedStrings[7]).append( this.world).append( encodedStrings[8]).append(this.x).append( encodedStrings[2]).append(this.y).append( encodedStrings[3]).append( this.z).toString();
		this.summary = encodedStrings[7] + world + encodedStrings[8] + this.x+ encodedStrings[2] +this.y+ encodedStrings[3] +this.z + encodedStrings[5] +this.label+encodedStrings[1] + this.owner;
	}

	public String getWorld() {
		return this.world;
	}

	public String getLabel() {
		return this.label;
	}

	public String getOwner() {
		return this.owner;
	}

	public String getKey() {
		return this.key;
	}

	public String getSummary() {
		return this.summary;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public Location getLocation() {
		return new Location(Bukkit.getWorld(this.world), this.x, this.y, this.z);
	}

	private static final String[] encodedStrings;
	static {
		final String[] strings = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = 5;
		int position = -1;
		int key = 13;
		boolean secondBlock = false;

		// two packed blocks; after the first chunk, each chunk is preceded by its length
		if (packedLength == 0) java.util.Arrays.fill(strings, ""); else for (;;) {
			position = position + 1;
			final String chunk = packed.substring(position, position + chunkLength);
			strings[count++] = decodeString(key, toXoredChars(chunk));

			position = position + chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 6;
			position = -1;
			key = 38;
			secondBlock = true;
		}
		encodedStrings = strings;
	}

	/**
	 * Converts a string to a character array and xors the first character with 0x39 for strings shorter than two characters
	 * @param str String to convert
	 * @return Converted character array
	 */
	private static char[] toXoredChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x39;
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
		int index;
		
		for (index=0, chars=xorChars, length=chars.length; length>index; index++) {
			switch (index%7) {
			case 0:
				chars[index] = (char) (chars[index]^(xorInt^42));
				break;
			case 1:
				chars[index] = (char) (chars[index]^(xorInt^38));
				break;
			case 2:
				chars[index] = (char) (chars[index]^(xorInt^100));
				break;
			case 3:
				chars[index] = (char) (chars[index]^(xorInt^113));
				break;
			case 4:
				chars[index] = (char) (chars[index]^(xorInt^53));
				break;
			case 5:
				chars[index] = (char) (chars[index]^(xorInt^100));
				break;
			case 6:
				chars[index] = (char) (chars[index]^(xorInt^57));
				break;
			default:
			}
		}
		return new String(xorChars).intern();
	}
}
