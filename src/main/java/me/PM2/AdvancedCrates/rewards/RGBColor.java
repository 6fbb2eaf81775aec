/*
 * Mutable holder for red, green and blue channel values.
 */
package me.PM2.AdvancedCrates.rewards;

public class RGBColor {

    int red;
    int green;
    int blue;

    /**
     * Defaults to black, 0,0,0.
     */
    public RGBColor() {
        this(0, 0, 0);
    }

    /**
     * There is no range check, so values outside 0 to 255 are stored as given.
     */
    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.blue = blue;
        this.green = green;
    }


    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }
}
