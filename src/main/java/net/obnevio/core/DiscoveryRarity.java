package net.obnevio.core;

import net.obnevio.ui.CodexTheme;

/** How rare a discovery is, with the theme colour its badges and borders use. */
public enum DiscoveryRarity {
    /**
     * Declared from least to most rare; ordinal() and compareTo follow this order.
     */
    COMMON(CodexTheme.RARITY_COMMON),
    UNCOMMON(CodexTheme.RARITY_UNCOMMON),
    RARE(CodexTheme.RARITY_RARE),
    VERY_RARE(CodexTheme.RARITY_VERY_RARE),
    LEGENDARY(CodexTheme.RARITY_LEGENDARY);

    private final int color;

    DiscoveryRarity(int color) {
        this.color = color;
    }

    public int getColor() { return color; }
}
