package net.obnevio.core;

/** Kinds of discovery, shown on discovery cards and as timeline subtitles. */
public enum DiscoveryCategory {
    /**
     * Display names are fixed English text, not looked up through CodexLanguage.
     */
    STRUCTURE("Structure"),
    BIOME("Biome"),
    EVENT("Event");

    private final String displayName;

    DiscoveryCategory(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() { return displayName; }
}
