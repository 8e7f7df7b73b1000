package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.text.Style (Minecraft 1.21.1): how a piece of text is drawn. Here it
 * holds only the colour (an RGB int, or unset), is immutable, and gives a new style on change.
 */
public final class Style {
    /** EMPTY: no colour set. */
    public static final Style EMPTY = new Style(null);

    private final Integer color;

    private Style(Integer color) {
        this.color = color;
    }

    /** withColor: a copy with this RGB colour (any alpha byte dropped). */
    public Style method_36139(int rgb) {
        return new Style(rgb & 0xFFFFFF);
    }

    /** The RGB colour, or null when unset. */
    public Integer getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Style other)) return false;
        return Objects.equals(color, other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(color);
    }

    @Override
    public String toString() {
        return color == null ? "Style{}" : String.format("Style{color=#%06X}", color);
    }
}
