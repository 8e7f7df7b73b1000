package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for net.minecraft.block.Blocks (Minecraft 1.21.1, intermediary class_2246): the game's
 * block constants. Here AIR, STONE, GRASS_BLOCK, SAND and WATER for the host's worlds, and one solid
 * block for every Blocks field the mod looks for (id = the intermediary field name, as the mappings
 * give no yarn name), coloured after the structure the client tracker marks with it. The host finds
 * blocks by id with byId; an unknown id gets a new solid block, made once per id.
 */
public final class class_2246 {
    private static final Map<String, class_2248> BY_ID = new ConcurrentHashMap<>();

    public static final class_2248 AIR = register("air", class_3620.CLEAR, false);
    public static final class_2248 STONE = register("stone", class_3620.STONE_GRAY, true);
    public static final class_2248 GRASS_BLOCK = register("grass_block", class_3620.PALE_GREEN, true);
    public static final class_2248 SAND = register("sand", class_3620.PALE_YELLOW, true);
    public static final class_2248 WATER = register("water", class_3620.WATER_BLUE, false);

    // Village meeting point: the bell, then the village's other markers (wood-built).
    public static final class_2248 field_16332 = register("field_16332", class_3620.GOLD, true);
    public static final class_2248 field_10120 = register("field_10120", class_3620.OAK_TAN, true);
    public static final class_2248 field_10356 = register("field_10356", class_3620.OAK_TAN, true);
    public static final class_2248 field_10069 = register("field_10069", class_3620.OAK_TAN, true);
    public static final class_2248 field_10527 = register("field_10527", class_3620.OAK_TAN, true);

    // Nether fortress (nether bricks).
    public static final class_2248 field_10266 = register("field_10266", class_3620.DARK_RED, true);
    public static final class_2248 field_10364 = register("field_10364", class_3620.DARK_RED, true);

    // Bastion remnant (blackstone).
    public static final class_2248 field_23874 = register("field_23874", class_3620.BLACK, true);
    public static final class_2248 field_23880 = register("field_23880", class_3620.BLACK, true);

    // Ocean monument (prismarine).
    public static final class_2248 field_10135 = register("field_10135", class_3620.CYAN, true);
    public static final class_2248 field_10297 = register("field_10297", class_3620.DIAMOND_BLUE, true);
    public static final class_2248 field_10174 = register("field_10174", class_3620.DIAMOND_BLUE, true);

    // Pillager outpost (dark wood).
    public static final class_2248 field_10010 = register("field_10010", class_3620.BROWN, true);
    public static final class_2248 field_10075 = register("field_10075", class_3620.BROWN, true);

    // Swamp hut (the witch's cauldron).
    public static final class_2248 field_10593 = register("field_10593", class_3620.STONE_GRAY, true);

    // Ancient city (sculk).
    public static final class_2248 field_37570 = register("field_37570", class_3620.BLACK, true);
    public static final class_2248 field_37571 = register("field_37571", class_3620.CYAN, true);
    public static final class_2248 field_38420 = register("field_38420", class_3620.CYAN, true);

    // Trial chambers (tuff and copper, the trial spawner).
    public static final class_2248 field_47336 = register("field_47336", class_3620.STONE_GRAY, true);
    public static final class_2248 field_48851 = register("field_48851", class_3620.ORANGE, true);
    public static final class_2248 field_47064 = register("field_47064", class_3620.IRON_GRAY, true);

    // Desert pyramid (sandstone, then terracotta).
    public static final class_2248 field_10292 = register("field_10292", class_3620.PALE_YELLOW, true);
    public static final class_2248 field_10184 = register("field_10184", class_3620.TERRACOTTA_ORANGE, true);
    public static final class_2248 field_10409 = register("field_10409", class_3620.TERRACOTTA_ORANGE, true);

    // Jungle pyramid (mossy cobblestone, then stone bricks).
    public static final class_2248 field_9989 = register("field_9989", class_3620.DARK_GREEN, true);
    public static final class_2248 field_10552 = register("field_10552", class_3620.STONE_GRAY, true);
    public static final class_2248 field_10348 = register("field_10348", class_3620.STONE_GRAY, true);

    /** Colours an unknown block may get, picked by its id. */
    private static final class_3620[] PALETTE = {
        class_3620.PALE_GREEN, class_3620.PALE_YELLOW, class_3620.IRON_GRAY, class_3620.DARK_GREEN,
        class_3620.WHITE, class_3620.DIRT_BROWN, class_3620.STONE_GRAY, class_3620.OAK_TAN,
        class_3620.ORANGE, class_3620.CYAN, class_3620.BROWN, class_3620.GOLD, class_3620.DIAMOND_BLUE,
        class_3620.DARK_RED, class_3620.TERRACOTTA_ORANGE
    };

    private class_2246() {
    }

    /**
     * The block with this id ("minecraft:" may be put in front): a constant above when one has it,
     * else a solid block with a colour taken from the id, created once and then reused.
     */
    public static class_2248 byId(String id) {
        String key = id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
        // An unknown id makes a new solid block here; the game's Blocks is a fixed set with no
        // lookup that creates blocks.
        return BY_ID.computeIfAbsent(key,
            k -> new class_2248(k, PALETTE[Math.floorMod(k.hashCode(), PALETTE.length)], true));
    }

    private static class_2248 register(String id, class_3620 color, boolean solid) {
        class_2248 block = new class_2248(id, color, solid);
        BY_ID.put(id, block);
        return block;
    }
}
