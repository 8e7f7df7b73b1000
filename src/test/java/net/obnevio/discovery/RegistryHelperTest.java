/*
 * Checks the biome and structure metadata lookups. Vanilla ids resolve with or without the
 * minecraft namespace and in any case, unknown ids get a title built from their path, and null
 * gets an unknown title.
 */
package net.obnevio.discovery;

import static org.junit.jupiter.api.Assertions.*;

import net.obnevio.core.DiscoveryRarity;
import org.junit.jupiter.api.Test;

class RegistryHelperTest {

    // Biome metadata: known ids with or without namespace (any case), readable fallback, null.
    @Test
    void biomeMeta() {
        var cherry = new BiomeRegistryHelper.BiomeMeta("Cherry Grove", "Pink Blossom Mountain Slopes", DiscoveryRarity.RARE, true);
        assertEquals(cherry, BiomeRegistryHelper.getMeta("minecraft:cherry_grove"));
        assertEquals(cherry, BiomeRegistryHelper.getMeta("cherry_grove"));
        assertEquals(cherry, BiomeRegistryHelper.getMeta("Minecraft:Cherry_Grove"));
        // The title Red Dunes comes from the path RED_dunes, with subtitle Biome, COMMON rarity
        // and false for the last field.
        assertEquals(new BiomeRegistryHelper.BiomeMeta("Red Dunes", "Biome", DiscoveryRarity.COMMON, false),
                BiomeRegistryHelper.getMeta("mymod:RED_dunes"));
        assertEquals("Unknown Biome", BiomeRegistryHelper.getMeta(null).title());
    }

    // Structure metadata: same lookup rules, unknown ids are UNCOMMON with a title from the path.
    @Test
    void structureMeta() {
        var city = new StructureRegistryHelper.StructureMeta("Ancient City", "Deep Underground", DiscoveryRarity.VERY_RARE);
        assertEquals(city, StructureRegistryHelper.getMeta("minecraft:ancient_city"));
        assertEquals(city, StructureRegistryHelper.getMeta("ancient_city"));
        assertEquals(new StructureRegistryHelper.StructureMeta("Sky Tower", "Discovered Structure", DiscoveryRarity.UNCOMMON),
                StructureRegistryHelper.getMeta("mymod:sky_tower"));
        assertEquals("Unknown Structure", StructureRegistryHelper.getMeta(null).title());
    }
}
