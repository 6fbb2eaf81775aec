// Stand-in for the Bukkit API (org.bukkit.Color), written for this project's calls.
package org.bukkit;

public final class Color {
    public static final Color WHITE = fromRGB(0xFFFFFF), SILVER = fromRGB(0xC0C0C0), GRAY = fromRGB(0x808080), BLACK = fromRGB(0),
            RED = fromRGB(0xFF0000), MAROON = fromRGB(0x800000), YELLOW = fromRGB(0xFFFF00), OLIVE = fromRGB(0x808000),
            LIME = fromRGB(0x00FF00), GREEN = fromRGB(0x008000), AQUA = fromRGB(0x00FFFF), TEAL = fromRGB(0x008080),
            BLUE = fromRGB(0x0000FF), NAVY = fromRGB(0x000080), FUCHSIA = fromRGB(0xFF00FF), PURPLE = fromRGB(0x800080),
            ORANGE = fromRGB(0xFFA500);
    private final int red, green, blue;

    private Color(final int red, final int green, final int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) throw new IllegalArgumentException("Colour out of range");
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(final int red, final int green, final int blue) { return new Color(red, green, blue); }
    /**
     * Bits above the low 24 are masked off here, so 0x1FF0000 gives red 255, while Bukkit throws
     * IllegalArgumentException for such input.
     */
    public static Color fromRGB(final int rgb) { return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF); }
    public int getRed() { return red; }
    public int getGreen() { return green; }
    public int getBlue() { return blue; }
    public int asRGB() { return red << 16 | green << 8 | blue; }
    @Override public boolean equals(final Object o) { return o instanceof Color && ((Color) o).asRGB() == asRGB(); }
    @Override public int hashCode() { return asRGB(); }
    @Override public String toString() { return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]"; }
}
