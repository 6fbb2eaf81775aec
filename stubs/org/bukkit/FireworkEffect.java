// Stand-in for the Bukkit API (org.bukkit.FireworkEffect), written for this project's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final boolean flicker, trail;
    private final List<Color> colors, fadeColors;
    private final Type type;

    FireworkEffect(final boolean flicker, final boolean trail, final List<Color> colors, final List<Color> fadeColors, final Type type) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = List.copyOf(colors);
        this.fadeColors = List.copyOf(fadeColors);
        this.type = type;
    }

    public static Builder builder() { return new Builder(); }
    public boolean hasFlicker() { return flicker; }
    public boolean hasTrail() { return trail; }
    public List<Color> getColors() { return colors; }
    public List<Color> getFadeColors() { return fadeColors; }
    public Type getType() { return type; }
    @Override public boolean equals(final Object o) {
        return o instanceof FireworkEffect && o.toString().equals(toString());
    }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return type + colors.toString() + fadeColors + flicker + trail; }

    public static final class Builder {
        private boolean flicker, trail;
        private final List<Color> colors = new ArrayList<>(), fadeColors = new ArrayList<>();
        private Type type = Type.BALL;

        /**
         * A null type is stored here, while Bukkit rejects it with IllegalArgumentException.
         */
        public Builder with(final Type type) { this.type = type; return this; }
        public Builder flicker(final boolean flicker) { this.flicker = flicker; return this; }
        public Builder withFlicker() { return flicker(true); }
        public Builder trail(final boolean trail) { this.trail = trail; return this; }
        public Builder withTrail() { return trail(true); }
        public Builder withColor(final Color... c) { colors.addAll(List.of(c)); return this; }
        /**
         * A non-Color element fails here, and in the withFade overload below, with
         * ClassCastException, while Bukkit checks each element and throws
         * IllegalArgumentException.
         */
        public Builder withColor(final Iterable<?> c) { for (final Object o : c) colors.add((Color) o); return this; }
        public Builder withFade(final Color... c) { fadeColors.addAll(List.of(c)); return this; }
        public Builder withFade(final Iterable<?> c) { for (final Object o : c) fadeColors.add((Color) o); return this; }
        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(flicker, trail, colors, fadeColors, type);
        }
    }
}
