/*
 * Maps structure ids to a display title, subtitle and rarity for discovery entries. A static table
 * filled at class load holds known structures under both namespaced and bare ids. getMeta looks up
 * the lower-cased id; failing that, it builds a title from the id's path with toTitleCase, so it
 * never returns null.
 */
package net.obnevio.discovery;

import java.util.HashMap;
import java.util.Map;

import net.obnevio.core.DiscoveryRarity;

public class StructureRegistryHelper {

    public record StructureMeta(String title, String subtitle, DiscoveryRarity rarity) {}

    /**
     * Keys are all lower case, matching the lower-casing done in getMeta.
     */
    private static final Map<String, StructureMeta> STRUCTURE_MAP = new HashMap<>();

    static {
        // Init known structures
        register("ancient_city", "Ancient City", "Deep Underground", DiscoveryRarity.VERY_RARE);
        register("trial_chambers", "Trial Chamber", "Subterranean Arena", DiscoveryRarity.RARE);
        register("mansion", "Woodland Mansion", "Dark Forest Manor", DiscoveryRarity.VERY_RARE);
        register("monument", "Ocean Monument", "Deep Sea Temple", DiscoveryRarity.RARE);
        register("stronghold", "Stronghold", "End Portal Ruins", DiscoveryRarity.VERY_RARE);
        register("fortress", "Nether Fortress", "Lava Sea Bastion", DiscoveryRarity.RARE);
        register("bastion_remnant", "Bastion Remnant", "Piglin Stronghold", DiscoveryRarity.RARE);
        register("end_city", "End City", "Floating Void Spire", DiscoveryRarity.VERY_RARE);
        register("desert_pyramid", "Desert Pyramid", "Buried Treasure Tomb", DiscoveryRarity.UNCOMMON);
        register("jungle_pyramid", "Jungle Temple", "Overgrown Ancient Relic", DiscoveryRarity.UNCOMMON);
        register("pillager_outpost", "Pillager Outpost", "Illager Watchtower", DiscoveryRarity.UNCOMMON);
        register("shipwreck", "Shipwreck", "Sunken Vessel", DiscoveryRarity.COMMON);
        register("shipwreck_beached", "Beached Shipwreck", "Stranded Vessel", DiscoveryRarity.COMMON);
        register("buried_treasure", "Buried Treasure", "Hidden Coastal Cache", DiscoveryRarity.COMMON);
        register("igloo", "Igloo", "Frozen Outpost", DiscoveryRarity.UNCOMMON);
        register("swamp_hut", "Witch Hut", "Bog Alchemist Dwelling", DiscoveryRarity.UNCOMMON);
        register("ocean_ruin_cold", "Cold Ocean Ruins", "Submerged Stone Settlement", DiscoveryRarity.COMMON);
        register("ocean_ruin_warm", "Warm Ocean Ruins", "Submerged Coral Settlement", DiscoveryRarity.COMMON);
        register("ruined_portal", "Ruined Portal", "Fractured Obsidian Gateway", DiscoveryRarity.COMMON);
        register("ruined_portal_nether", "Nether Ruined Portal", "Fractured Obsidian Gateway", DiscoveryRarity.COMMON);
        register("trail_ruins", "Trail Ruins", "Buried Ancient Civilisation", DiscoveryRarity.RARE);

        // Villages
        register("village_plains", "Plains Village", "Inhabited Settlement", DiscoveryRarity.COMMON);
        register("village_desert", "Desert Village", "Inhabited Settlement", DiscoveryRarity.COMMON);
        register("village_savanna", "Savanna Village", "Inhabited Settlement", DiscoveryRarity.COMMON);
        register("village_taiga", "Taiga Village", "Inhabited Settlement", DiscoveryRarity.COMMON);
        register("village_snowy", "Snowy Village", "Inhabited Settlement", DiscoveryRarity.COMMON);
    }

    /**
     * Stores two equal records, one under "minecraft:" plus the path and one under the bare path,
     * so "minecraft:igloo" and "igloo" both match. Registering a path again replaces both.
     */
    private static void register(String path, String title, String subtitle, DiscoveryRarity rarity) {
        STRUCTURE_MAP.put("minecraft:" + path, new StructureMeta(title, subtitle, rarity));
        STRUCTURE_MAP.put(path, new StructureMeta(title, subtitle, rarity));
    }

    public static StructureMeta getMeta(String structureId) {
        // A null id gets a fixed "Unknown Structure" entry with COMMON rarity.
        if (structureId == null) {
            return new StructureMeta("Unknown Structure", "Undocumented", DiscoveryRarity.COMMON);
        }
        // Because the lookup lower-cases the id, "MINECRAFT:Igloo" finds the igloo entry.
        StructureMeta meta = STRUCTURE_MAP.get(structureId.toLowerCase());
        if (meta != null) {
            return meta;
        }
        
        // Else clean it up
        String path = structureId.contains(":") ? structureId.substring(structureId.indexOf(":") + 1) : structureId;
        String cleanTitle = toTitleCase(path.replace('_', ' '));
        return new StructureMeta(cleanTitle, "Discovered Structure", DiscoveryRarity.UNCOMMON);
    }

    /**
     * Title-cases the first character after each space and lower-cases the rest, keeping every
     * space, so "OCEAN  ruin" becomes "Ocean  Ruin". Only the space character starts a new word,
     * not tabs or other whitespace. Null or empty input gives "".
     */
    public static String toTitleCase(String input) {
        if (input == null || input.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : input.toCharArray()) {
            if (c == ' ') {
                capitalizeNext = true;
                sb.append(c);
            } else if (capitalizeNext) {
                sb.append(Character.toTitleCase(c));
                capitalizeNext = false;
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
