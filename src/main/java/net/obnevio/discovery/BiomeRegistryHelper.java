/*
 * Holds display metadata (title, subtitle, rarity, notable flag) for biome ids in a table filled
 * once by the static initializer and read through getMeta. Each entry is stored under both the
 * bare path and the "minecraft:"-prefixed id, so a lookup matches either form. Ids missing from
 * the table get a title built from their path, with COMMON rarity and not notable. A null id gets
 * a fixed placeholder record.
 */
package net.obnevio.discovery;

import java.util.HashMap;
import java.util.Map;

import net.obnevio.core.DiscoveryRarity;

public class BiomeRegistryHelper {

    /**
     * The client tracker records a biome discovery only when isNotable is true, so entries with
     * false supply text but never produce a discovery there.
     */
    public record BiomeMeta(String title, String subtitle, DiscoveryRarity rarity, boolean isNotable) {}

    /**
     * Written only by register during static initialization in the shown code, then only read by
     * getMeta.
     */
    private static final Map<String, BiomeMeta> BIOME_MAP = new HashMap<>();

    static {
        // Rare, Landmark/Special, and distinctive overworld biomes
        register("cherry_grove", "Cherry Grove", "Pink Blossom Mountain Slopes", DiscoveryRarity.RARE, true);
        register("mushroom_fields", "Mushroom Fields", "Spore-Rich Isolated Island", DiscoveryRarity.LEGENDARY, true);
        register("ice_spikes", "Ice Spikes", "Towering Glacial Spires", DiscoveryRarity.RARE, true);
        register("badlands", "Badlands", "Layered Terracotta Canyons", DiscoveryRarity.RARE, true);
        register("eroded_badlands", "Eroded Badlands", "Dramatic Red Sand Pillars", DiscoveryRarity.VERY_RARE, true);
        register("wooded_badlands", "Wooded Badlands", "Forested Terracotta Plateau", DiscoveryRarity.RARE, true);
        register("mangrove_swamp", "Mangrove Swamp", "Flooded Aerial Root Forest", DiscoveryRarity.UNCOMMON, true);
        register("deep_dark", "Deep Dark", "Echoing Sculk Cavern", DiscoveryRarity.VERY_RARE, true);
        register("jagged_peaks", "Jagged Peaks", "Towering Glacial Summit", DiscoveryRarity.UNCOMMON, true);
        register("frozen_peaks", "Frozen Peaks", "Permanent Ice Cap", DiscoveryRarity.UNCOMMON, true);
        register("stony_peaks", "Stony Peaks", "Exposed Calcite & Granite Ridge", DiscoveryRarity.UNCOMMON, true);
        register("windswept_savanna", "Windswept Savanna", "Shattered Mountainous Plateau", DiscoveryRarity.RARE, true);
        register("bamboo_jungle", "Bamboo Jungle", "Dense Stalk Forest", DiscoveryRarity.UNCOMMON, true);
        register("sparse_jungle", "Sparse Jungle", "Canopy Clearing", DiscoveryRarity.COMMON, false);
        register("jungle", "Jungle", "Lush Ancient Rainforest", DiscoveryRarity.UNCOMMON, true);
        register("sunflower_plains", "Sunflower Plains", "Floral Horizon", DiscoveryRarity.UNCOMMON, true);
        register("flower_forest", "Flower Forest", "Multicolor Blossom Basin", DiscoveryRarity.UNCOMMON, true);
        register("dark_forest", "Dark Forest", "Thick Roofed Canopy", DiscoveryRarity.COMMON, false);
        register("old_growth_pine_taiga", "Old Growth Pine Taiga", "Ancient Giant Pine Giants", DiscoveryRarity.UNCOMMON, true);
        register("warm_ocean", "Warm Ocean", "Vibrant Coral Reefs", DiscoveryRarity.UNCOMMON, true);

        // Nether biomes
        register("nether_wastes", "Nether Wastes", "Scorched Underworld Expanse", DiscoveryRarity.COMMON, false);
        register("soul_sand_valley", "Soul Sand Valley", "Silent Phosphor & Bone Dunes", DiscoveryRarity.UNCOMMON, true);
        register("crimson_forest", "Crimson Forest", "Vibrant Spore Canopy", DiscoveryRarity.UNCOMMON, true);
        register("warped_forest", "Warped Forest", "Enderman Sanctuary", DiscoveryRarity.UNCOMMON, true);
        register("basalt_deltas", "Basalt Deltas", "Ash & Magma Vents", DiscoveryRarity.UNCOMMON, true);

        // End biomes
        register("the_end", "The End", "Central Obsidian Spire Arena", DiscoveryRarity.COMMON, true);
        register("end_highlands", "End Highlands", "Chorus Plant Outer Islands", DiscoveryRarity.UNCOMMON, true);
        register("end_midlands", "End Midlands", "Barren Void Steppes", DiscoveryRarity.COMMON, false);
        register("small_end_islands", "Small End Islands", "Fragmented Asteroid Belt", DiscoveryRarity.COMMON, false);
        register("end_barrens", "End Barrens", "Desolate Edge of Space", DiscoveryRarity.COMMON, false);
    }

    /**
     * Stores two equal but separate records per biome; registering the same path again replaces
     * both. Keys are stored as given, so they must be lowercase to match getMeta's lowercased
     * lookup.
     */
    private static void register(String path, String title, String subtitle, DiscoveryRarity rarity, boolean notable) {
        BIOME_MAP.put("minecraft:" + path, new BiomeMeta(title, subtitle, rarity, notable));
        BIOME_MAP.put(path, new BiomeMeta(title, subtitle, rarity, notable));
    }

    /**
     * Known ids return the shared record from the table; every other call builds a new record.
     */
    public static BiomeMeta getMeta(String biomeId) {
        if (biomeId == null) {
            return new BiomeMeta("Unknown Biome", "Undocumented", DiscoveryRarity.COMMON, false);
        }
        // Lowercasing makes "Minecraft:Cherry_Grove" find the "minecraft:cherry_grove" entry.
        BiomeMeta meta = BIOME_MAP.get(biomeId.toLowerCase());
        if (meta != null) return meta;

        // Keeps the text after the first colon, e.g. "mymod:crystal_caves" gives "crystal_caves";
        // an id without a colon is used whole. This uses the original casing, not the lowercased
        // form.
        String path = biomeId.contains(":") ? biomeId.substring(biomeId.indexOf(":") + 1) : biomeId;
        // Underscores become spaces before the title casing, so "crystal_caves" is passed on as
        // "crystal caves".
        String cleanTitle = StructureRegistryHelper.toTitleCase(path.replace('_', ' '));

        // Unknown biomes are never notable, so the tracker never records a discovery for them.
        return new BiomeMeta(cleanTitle, "Biome", DiscoveryRarity.COMMON, false);
    }
}
