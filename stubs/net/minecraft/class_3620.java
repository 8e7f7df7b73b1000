package net.minecraft;

/**
 * Stand-in for net.minecraft.block.MapColor (Minecraft 1.21.1, intermediary class_3620): the colour
 * a block shows on a map. Here it holds an id and an RGB colour, with CLEAR (id 0, colour 0, what
 * air shows) and a small palette of named colours for the stand-in blocks.
 */
public final class class_3620 {
    /** color: RGB, 0 for CLEAR. */
    public final int field_16011;
    public final int id;

    public static final class_3620 CLEAR = new class_3620(0, 0x000000);
    public static final class_3620 PALE_GREEN = new class_3620(1, 0x7FB238);
    public static final class_3620 PALE_YELLOW = new class_3620(2, 0xF7E9A3);
    public static final class_3620 IRON_GRAY = new class_3620(6, 0xA7A7A7);
    public static final class_3620 DARK_GREEN = new class_3620(7, 0x007C00);
    public static final class_3620 WHITE = new class_3620(8, 0xFFFFFF);
    public static final class_3620 DIRT_BROWN = new class_3620(10, 0x976D4D);
    public static final class_3620 STONE_GRAY = new class_3620(11, 0x707070);
    public static final class_3620 WATER_BLUE = new class_3620(12, 0x4040FF);
    public static final class_3620 OAK_TAN = new class_3620(13, 0x8F7748);
    public static final class_3620 ORANGE = new class_3620(15, 0xD87F33);
    public static final class_3620 CYAN = new class_3620(23, 0x4C7F99);
    public static final class_3620 BROWN = new class_3620(26, 0x664C33);
    public static final class_3620 BLACK = new class_3620(29, 0x191919);
    public static final class_3620 GOLD = new class_3620(30, 0xFAEE4D);
    public static final class_3620 DIAMOND_BLUE = new class_3620(31, 0x5CDBD5);
    public static final class_3620 DARK_RED = new class_3620(35, 0x700200);
    public static final class_3620 TERRACOTTA_ORANGE = new class_3620(37, 0x9F5224);

    /**
     * Any id and colour can be made here. The game's map colours are a fixed set indexed by id,
     * with a private constructor.
     */
    public class_3620(int id, int color) {
        this.id = id;
        this.field_16011 = color & 0xFFFFFF;
    }

    @Override
    public String toString() {
        return String.format("MapColor{id=%d, color=#%06X}", id, field_16011);
    }
}
