/*
 * Fixed set of kinds for saved locations. Each kind has a display name, a one-character symbol and
 * an RGB colour that LocationEntry uses when no colour is given. fromString turns stored or typed
 * text back into a constant.
 */
package net.obnevio.core;

/** Predefined categories for saved locations with display properties. */
public enum LocationCategory {
    HOME("Home", "H", 0x3B82F6),
    FARM("Farm", "F", 0x10B981),
    MINE("Mine", "M", 0x64748B),
    VILLAGE("Village", "V", 0xEAB308),
    BUILD("Build", "B", 0x8B5CF6),
    FRIEND("Friend", "P", 0xEC4899),
    SECRET("Secret", "S", 0x6366F1),
    IMPORTANT("Important", "!", 0xEF4444),
    CUSTOM("Custom", "*", 0x06B6D4);

    private final String displayName;
    private final String symbol;
    private final int    defaultColor;

    LocationCategory(String displayName, String symbol, int defaultColor) {
        this.displayName  = displayName;
        this.symbol       = symbol;
        this.defaultColor = defaultColor;
    }

    public String getDisplayName()  { return displayName; }
    public String getSymbol()       { return symbol; }
    public int    getDefaultColor() { return defaultColor; }

    /** Returns a LocationCategory by name, defaulting to CUSTOM. */
    public static LocationCategory fromString(String name) {
        for (LocationCategory lc : values()) {
            // Accepts either the constant name or the display name, ignoring case, so "home",
            // "HOME" and "Home" all give HOME. Null or unmatched text falls through to CUSTOM
            // instead of throwing.
            if (lc.name().equalsIgnoreCase(name) || lc.displayName.equalsIgnoreCase(name)) {
                return lc;
            }
        }
        return CUSTOM;
    }
}
