/*
 * Each constant is a bare item that holds only its lower-case id and has none of the registry
 * entry, settings or behaviour of the game's items. Only the constants listed here exist, unlike
 * the game's full set.
 */
package net.minecraft;

/**
 * Stand-in for net.minecraft.item.Items (Minecraft 1.21.1, intermediary class_1802): the game's item
 * constants. Here one Item for every Items field the mod uses, plus AIR; the id is the yarn name in
 * lower case where the mappings give one, else the intermediary field name.
 */
public final class class_1802 {
    public static final class_1792 AIR = new class_1792("air");

    /** SOUL_SAND */
    public static final class_1792 field_8067 = new class_1792("soul_sand");
    /** PACKED_ICE */
    public static final class_1792 field_8081 = new class_1792("packed_ice");
    /** CHEST */
    public static final class_1792 field_8106 = new class_1792("chest");
    /** GRAVEL */
    public static final class_1792 field_8110 = new class_1792("gravel");
    /** JUNGLE_LOG */
    public static final class_1792 field_8125 = new class_1792("jungle_log");
    /** BIRCH_LOG */
    public static final class_1792 field_8170 = new class_1792("birch_log");
    /** BLUE_ICE */
    public static final class_1792 field_8178 = new class_1792("blue_ice");
    public static final class_1792 field_8207 = new class_1792("field_8207");
    /** SNOW_BLOCK */
    public static final class_1792 field_8246 = new class_1792("snow_block");
    public static final class_1792 field_8251 = new class_1792("field_8251");
    /** TERRACOTTA */
    public static final class_1792 field_8260 = new class_1792("terracotta");
    /** GRASS_BLOCK */
    public static final class_1792 field_8270 = new class_1792("grass_block");
    public static final class_1792 field_8288 = new class_1792("field_8288");
    /** NETHERRACK */
    public static final class_1792 field_8328 = new class_1792("netherrack");
    /** PODZOL */
    public static final class_1792 field_8382 = new class_1792("podzol");
    public static final class_1792 field_8388 = new class_1792("field_8388");
    /** SKELETON_SKULL */
    public static final class_1792 field_8398 = new class_1792("skeleton_skull");
    public static final class_1792 field_8399 = new class_1792("field_8399");
    /** TUBE_CORAL_BLOCK */
    public static final class_1792 field_8402 = new class_1792("tube_coral_block");
    /** ICE */
    public static final class_1792 field_8426 = new class_1792("ice");
    public static final class_1792 field_8449 = new class_1792("field_8449");
    /** CHISELED_STONE_BRICKS */
    public static final class_1792 field_8525 = new class_1792("chiseled_stone_bricks");
    /** CHISELED_SANDSTONE */
    public static final class_1792 field_8552 = new class_1792("chiseled_sandstone");
    /** OAK_LOG */
    public static final class_1792 field_8583 = new class_1792("oak_log");
    /** MYCELIUM */
    public static final class_1792 field_8610 = new class_1792("mycelium");
    /** CAULDRON */
    public static final class_1792 field_8638 = new class_1792("cauldron");
    /** DARK_OAK_LOG */
    public static final class_1792 field_8652 = new class_1792("dark_oak_log");
    public static final class_1792 field_8705 = new class_1792("field_8705");
    /** CHORUS_FLOWER */
    public static final class_1792 field_8710 = new class_1792("chorus_flower");
    /** ACACIA_LOG */
    public static final class_1792 field_8820 = new class_1792("acacia_log");
    public static final class_1792 field_8833 = new class_1792("field_8833");
    /** SAND */
    public static final class_1792 field_8858 = new class_1792("sand");
    public static final class_1792 field_8894 = new class_1792("field_8894");
    public static final class_1792 field_8895 = new class_1792("field_8895");
    /** BELL */
    public static final class_1792 field_16315 = new class_1792("bell");
    /** SEA_PICKLE */
    public static final class_1792 field_17498 = new class_1792("sea_pickle");
    /** ALLIUM */
    public static final class_1792 field_17500 = new class_1792("allium");
    /** LILY_PAD */
    public static final class_1792 field_17524 = new class_1792("lily_pad");
    /** SUNFLOWER */
    public static final class_1792 field_17525 = new class_1792("sunflower");
    /** STONE */
    public static final class_1792 field_20391 = new class_1792("stone");
    /** MOSSY_COBBLESTONE */
    public static final class_1792 field_20392 = new class_1792("mossy_cobblestone");
    /** PURPUR_BLOCK */
    public static final class_1792 field_20393 = new class_1792("purpur_block");
    /** END_STONE */
    public static final class_1792 field_20399 = new class_1792("end_stone");
    /** END_STONE_BRICKS */
    public static final class_1792 field_20400 = new class_1792("end_stone_bricks");
    /** PRISMARINE */
    public static final class_1792 field_20404 = new class_1792("prismarine");
    /** PRISMARINE_BRICKS */
    public static final class_1792 field_20405 = new class_1792("prismarine_bricks");
    /** BASALT */
    public static final class_1792 field_22000 = new class_1792("basalt");
    /** CRIMSON_NYLIUM */
    public static final class_1792 field_22013 = new class_1792("crimson_nylium");
    /** WARPED_NYLIUM */
    public static final class_1792 field_22015 = new class_1792("warped_nylium");
    /** CRYING_OBSIDIAN */
    public static final class_1792 field_22421 = new class_1792("crying_obsidian");
    /** CALCITE */
    public static final class_1792 field_27020 = new class_1792("calcite");
    public static final class_1792 field_27070 = new class_1792("field_27070");
    public static final class_1792 field_27876 = new class_1792("field_27876");
    /** DRIPSTONE_BLOCK */
    public static final class_1792 field_28043 = new class_1792("dripstone_block");
    /** FLOWERING_AZALEA */
    public static final class_1792 field_28651 = new class_1792("flowering_azalea");
    /** MOSS_BLOCK */
    public static final class_1792 field_28654 = new class_1792("moss_block");
    /** MANGROVE_ROOTS */
    public static final class_1792 field_37513 = new class_1792("mangrove_roots");
    /** SCULK_CATALYST */
    public static final class_1792 field_37525 = new class_1792("sculk_catalyst");
    public static final class_1792 field_38747 = new class_1792("field_38747");
    /** BAMBOO_BLOCK */
    public static final class_1792 field_41066 = new class_1792("bamboo_block");
    /** PIGLIN_HEAD */
    public static final class_1792 field_41304 = new class_1792("piglin_head");
    /** CHERRY_LEAVES */
    public static final class_1792 field_42694 = new class_1792("cherry_leaves");
    public static final class_1792 field_42716 = new class_1792("field_42716");
    public static final class_1792 field_47315 = new class_1792("field_47315");

    private class_1802() {
    }
}
