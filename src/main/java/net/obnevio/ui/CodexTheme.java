package net.obnevio.ui;

import net.minecraft.class_2960;

/**
 * Codex UI Theme.
 * Dark backgrounds with cyan (#38BDF8) accent colors for a terminal look.
 */
public class CodexTheme {
    // ===== TEXTURE RESOURCE LOCATIONS =====
    public static final class_2960 ATLAS_ICONS = class_2960.method_60655("codex", "textures/gui/atlas_icons.png");
    /**
     * All textures live in the "codex" namespace under textures/gui.
     */
    public static final class_2960 STAT_ICONS_COZY = class_2960.method_60655("codex", "textures/gui/cozy_stat_icons.png");
    public static final class_2960 RED_PIN_TEXTURE = class_2960.method_60655("codex", "textures/gui/red_pin.png");
    public static final class_2960 MAP_MARKER_PIN = class_2960.method_60655("codex", "textures/gui/map_marker_pin.png");
    public static final class_2960 JOURNAL_DECORATIONS = class_2960.method_60655("codex", "textures/gui/journal_decorations.png");
    public static final class_2960 SUN_ICON = class_2960.method_60655("codex", "textures/gui/sun_icon.png");
    public static final class_2960 CODEX_LOGO = class_2960.method_60655("codex", "textures/gui/codex_logo.png");

    // ===== VIRTUAL CANVAS DIMENSIONS =====
    public static final int VIRTUAL_WIDTH = 624;
    public static final int VIRTUAL_HEIGHT = 352;

    // ===== BACKGROUND COLORS =====
    public static final int BG_SCREEN_DIM = 0xAA06080F;     // Translucent dark screen dim
    public static final int BG_WINDOW = 0xFF0C0F17;          // Dark window surface
    public static final int BG_HEADER = 0xFF0C0F17;         // Same as window surface
    public static final int BG_CARD = 0xFF141923;            // Slightly raised component bg
    public static final int BG_CARD_HOVER = 0xFF1A212E;      // Highlighted card
    public static final int BG_CARD_ACTIVE = 0xFF1B2433;     // Active highlighted slot
    public static final int BG_INSET = 0xFF0E121A;           // Recessed/inset dark viewports
    public static final int BG_SUNKEN = 0xFF0A0D13;          // Deeper recessed surface

    // ===== BORDER COLORS =====
    public static final int BORDER_WINDOW_OUTER = 0xFF1E2536; // Muted outer rim
    public static final int BORDER_CARD = 0xFF242E40;        // Subdued card border stroke
    public static final int BORDER_CARD_LIGHT = 0xFF2F3B52;  // Lighter framing on hover
    public static final int BORDER_ACTIVE_CYAN = 0xFF38BDF8; // Strong high-illumination blue/cyan bezel
    public static final int BORDER_MUTED = 0xFF1E2636;       // Muted outer edge outlines
    public static final int BORDER_DARK_BTN = 0xFF1B2434;    // Muted button base border

    // Dedicated active tab state colors for consistent readability.
    public static final int BG_ACTIVE_TAB = 0xFF1A263B;      // Dark blue-toned fill
    public static final int TEXT_ACTIVE_TAB = 0xFF38BDF8;    // Strong high-illumination blue/cyan text

    public static final int BG_INACTIVE_TAB = 0xFF141923;    // Matching card bg color
    public static final int TEXT_INACTIVE_TAB = 0xFF94A3B8;   // Muted slate inactive text

    // ===== INTERACTIVE COMPONENT COLORS =====
    public static final int BG_PRIMARY_BTN = 0xFF1A263B;            // Same as active tab fill
    public static final int BG_PRIMARY_BTN_HOVER = 0xFF23334F;      // Lighter blue tone on hover
    public static final int TEXT_PRIMARY_BTN = 0xFFFFFFFF;          // Pure white text for primary button

    public static final int BG_SECONDARY_BTN = 0xFF141923;          // Matches card bg color
    public static final int BG_SECONDARY_BTN_HOVER = 0xFF1C2230;    // Highlighted secondary button
    public static final int TEXT_SECONDARY_BTN = 0xFFF1F5F9;        // Near-white text

    // ===== TEXT COLORS =====
    public static final int TEXT_PRIMARY = 0xFFF1F5F9;       // Near-white text
    public static final int TEXT_SECONDARY = 0xFFCBD5E1;     // Light slate text
    public static final int TEXT_MUTED = 0xFF94A3B8;          // Muted slate text
    public static final int TEXT_DIM = 0xFF64748B;           // Dimmed slate text
    public static final int TEXT_WHITE = 0xFFFFFFFF;         // Pure glowing white

    // ===== ACCENT COLORS =====
    public static int ACCENT = 0xFF38BDF8;                  // Glowing bright sky-cyan blue default accent
    public static final int ACCENT_CYAN = 0xFF38BDF8;       // Glowing bright sky-cyan blue default accent
    public static final int ACCENT_BLUE = 0xFF3B82F6;       // Vibrant Azure Blue
    public static final int ACCENT_VIOLET = 0xFF8B5CF6;     // Electric Lavender/Violet
    public static final int ACCENT_PURPLE = 0xFF8B5CF6;     // Electric Lavender

    /**
     * Several names share one literal value, such as AMBER and GOLD, or VIOLET and PURPLE.
     * Changing one does not change its twin.
     */
    public static final int ACCENT_AMBER = 0xFFF59E0B;      // Highly legible amber/gold
    public static final int ACCENT_GOLD = 0xFFF59E0B;       // Highly legible amber/gold
    public static final int ACCENT_GREEN = 0xFF10B981;      // Emerald growth green
    public static final int ACCENT_EMERALD = 0xFF10B981;    // Emerald growth green
    public static final int ACCENT_CORAL = 0xFFF43F5E;      // Vivid coral/crimson

    // ===== RARITY COLORS =====
    public static final int RARITY_COMMON = 0xFF10B981;     // Emerald (Legible, soft but bright green)
    public static final int RARITY_UNCOMMON = 0xFF38BDF8;   // Sky/Cyan (Legible bright blue)
    public static final int RARITY_RARE = 0xFF3B82F6;       // Azure Blue (Highly legible blue)
    public static final int RARITY_VERY_RARE = 0xFF8B5CF6;  // Lavender (High contrast violet)
    public static final int RARITY_LEGENDARY = 0xFFF59E0B;  // Amber/Gold (Softest, highly legible hue)

    // ===== TAB INDICES =====
    public static final int OVERVIEW_TAB = 0;
    public static final int DISCOVERIES_TAB = 1;
    public static final int LOCATIONS_TAB = 2;
    public static final int TIMELINE_TAB = 3;
    public static final int SETTINGS_TAB = 4;
    public static final int TOTAL_TABS = 5;

    // ===== PANEL/GLASS ALIASES =====
    public static final int GLASS_SCREEN = 0xAA06080F;       // Same as BG_SCREEN_DIM
    public static final int GLASS_WINDOW = 0xFF0C0F17;       // Same as BG_WINDOW
    public static final int GLASS_HEADER = 0xFF0C0F17;       // Same as canvas background
    public static final int GLASS_CARD = 0xFF141923;         // Same as BG_CARD
    public static final int GLASS_CARD_HOVER = 0xFF1A212E;   // Same as BG_CARD_HOVER
    public static final int GLASS_CARD_ACTIVE = 0xFF1B2433;  // Same as BG_CARD_ACTIVE
    public static final int GLASS_INSET = 0xFF0E121A;        // Sunken dark well
    public static final int GLASS_SUNKEN = 0xFF0A0D13;       // Deep writing surface

    public static final int BORDER_GLASS_SUBTLE = 0xFF242E40; // Same as BORDER_CARD
    public static final int BORDER_GLASS_TOP = 0xFF242E40;    // Same as BORDER_CARD
    public static final int BORDER_GLASS_OUTER = 0xFF1E2536;  // Same as BORDER_WINDOW_OUTER

    /**
     * Helper method to apply custom alpha to a color constant.
     */
    public static int withAlpha(int color, float alpha) {
        // Alpha is scaled from 0..1 to 0..255 and clamped, so values out of range saturate instead
        // of wrapping. Example: 0.5 gives 127 (0x7F).
        int a = Math.max(0, Math.min(255, (int)(alpha * 255)));
        // Only the RGB of the input is kept and any existing alpha is replaced. For example,
        // withAlpha(0xFF38BDF8, 0.5f) gives 0x7F38BDF8.
        return (a << 24) | (color & 0x00FFFFFF);
    }

    // Aliases for component colors
    public static final int TEXT_DISABLED = 0xFF64748B;      // Same value as TEXT_DIM

    /**
     * These refer to other constants instead of repeating literals, so they follow changes to
     * their source.
     */
    public static final int PLATE_BG = GLASS_CARD;           // 0xFF141923
    public static final int PLATE_HOVER = GLASS_CARD_HOVER;  // 0xFF1A212E
    public static final int PLATE_ACTIVE = GLASS_CARD_ACTIVE; // 0xFF1B2433
    public static final int PLATE_INSET = GLASS_INSET;       // 0xFF0E121A

    public static final int BORDER_OUTER = BORDER_GLASS_OUTER;   // 0xFF1E2536
    public static final int BORDER_SUBTLE = BORDER_GLASS_SUBTLE; // 0xFF242E40
    public static final int BORDER_LIGHT = 0xFF2F3B52;        // Same value as BORDER_CARD_LIGHT
    public static final int BORDER_GOLD = 0xFFF59E0B;         // Glowing amber/gold bezel edge
    /**
     * The active tab border in CodexScreen uses this, so it follows BORDER_ACTIVE_CYAN.
     */
    public static final int BORDER_FOCUS = BORDER_ACTIVE_CYAN;   // 0xFF38BDF8

    public static final int BRASS_BODY = ACCENT_GOLD;        // 0xFFF59E0B
    public static final int BRASS_DARK = 0xFFB45309;         // Dark amber shade

    // Crystal gem visual variants
    public static final int GEM_CYAN = ACCENT_CYAN;       // 0xFF38BDF8
    public static final int GEM_GOLD = ACCENT_GOLD;       // 0xFFF59E0B
    public static final int GEM_EMERALD = ACCENT_EMERALD; // 0xFF10B981
    public static final int GEM_RUBY = ACCENT_CORAL;      // 0xFFF43F5E
    public static final int GEM_AMETHYST = ACCENT_PURPLE; // 0xFF8B5CF6
}
