/*
 * Picks a class_1799 to display for codex discoveries, saved locations, timeline events and raw
 * ids. The overloads for each entry type first look for a matching DiscoveryEntry in the shared
 * CodexClientCache and reuse that discovery's key, category and dimension. If nothing matches,
 * they call getItemStackForId, which normalizes the id, checks a static memo map and otherwise
 * calls resolveItemStack. That method is an ordered chain of English and Spanish substring tests
 * that ends in dimension, biome and default fallbacks.
 */
package net.obnevio.ui;

import java.util.HashMap;
import java.util.Map;

import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationEntry;
import net.obnevio.core.TimelineEntry;
import net.obnevio.storage.CodexClientCache;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public class CodexVignetteHelper {

    /**
     * Memo map keyed by the normalized id, "_b" or "_s" and an optional "_" plus the dimension.
     * Nothing in this class removes entries, and a hit returns the same class_1799 instance to
     * every caller with that key.
     */
    private static final Map<String, class_1799> ITEM_CACHE = new HashMap<>();

    /**
     * A null entry gets a fresh, uncached field_8895 stack. The biome flag is true only for the
     * BIOME category, which decides whether the generic biome fallback can apply.
     */
    public static class_1799 getItemStack(DiscoveryEntry entry) {
        if (entry == null) return new class_1799(class_1802.field_8895);
        return getItemStackForId(entry.getKey(), entry.getCategory() == DiscoveryCategory.BIOME, entry.getDimension());
    }

    /**
     * Matching by position first lets an exact coordinate link win over a name that happens to
     * match a different discovery.
     */
    public static class_1799 getItemStack(LocationEntry loc) {
        if (loc == null) return new class_1799(class_1802.field_8251);

        CodexClientCache cache = CodexClientCache.getInstance();

        // 1. Try to match by exact position
        for (DiscoveryEntry d : cache.getDiscoveries()) {
            // The first cached discovery, in iteration order, whose position equals this location
            // is used. Recursing into the DiscoveryEntry overload means that discovery's category
            // and dimension drive the lookup, not the location's.
            if (d.getPos().equals(loc.getPos())) return getItemStack(d);
        }

        // 2. Try to match by name/title
        for (DiscoveryEntry d : cache.getDiscoveries()) {
            // Title and key are compared case-insensitively against the location name. If nothing
            // matches, the name is resolved with isBiome false, so an unmatched location never
            // gets the biome fallback. A null name matches nothing here, and the null check in
            // getItemStackForId then returns the default stack.
            if (d.getTitle().equalsIgnoreCase(loc.getName()) || d.getKey().equalsIgnoreCase(loc.getName())) {
                return getItemStack(d);
            }
        }

        // 3. Fallback to simple heuristic based on name
        return getItemStackForId(loc.getName(), false, loc.getDimension());
    }

    /**
     * Timeline entries are matched only by title, because no position is read from them.
     */
    public static class_1799 getItemStack(TimelineEntry entry) {
        if (entry == null) return new class_1799(class_1802.field_8895);

        CodexClientCache cache = CodexClientCache.getInstance();

        // 1. Try to match by title
        for (DiscoveryEntry d : cache.getDiscoveries()) {
            // Same case-insensitive title-or-key test as for locations. Unlike locations, the
            // fallback keeps the entry's own BIOME flag.
            if (d.getTitle().equalsIgnoreCase(entry.getTitle()) || d.getKey().equalsIgnoreCase(entry.getTitle())) {
                return getItemStack(d);
            }
        }

        // 2. Fallback to simple heuristic based on title
        return getItemStackForId(entry.getTitle(), entry.getCategory() == DiscoveryCategory.BIOME, entry.getDimension());
    }

    /**
     * Passing a null dimension leaves the cache key without a dimension suffix and skips the
     * dimension fallback in resolveItemStack.
     */
    public static class_1799 getItemStackForId(String rawId, boolean isBiome) {
        return getItemStackForId(rawId, isBiome, null);
    }

    public static class_1799 getItemStackForId(String rawId, boolean isBiome, String dimension) {
        // Null ids return a new stack on each call and never touch the cache.
        if (rawId == null) return new class_1799(class_1802.field_8895);
        // Example: "minecraft:Cherry Grove" becomes "minecraft:cherry grove", then
        // "minecraft:cherry_grove". Lowercasing uses the default locale.
        String clean = rawId.toLowerCase().replace(' ', '_').replace('-', '_');
        // Only the text after the first colon is kept, so "minecraft:cherry_grove" becomes
        // "cherry_grove" and "a:b:c" becomes "b:c".
        if (clean.contains(":")) clean = clean.substring(clean.indexOf(":") + 1);
        
        // The biome flag and the dimension both change what resolveItemStack can return, so both
        // are part of the key. Example: "cherry_grove_b" for a biome without a dimension, or
        // "cherry_grove_s_minecraft:the_end" for a structure id.
        String cacheKey = clean + (isBiome ? "_b" : "_s") + (dimension != null ? "_" + dimension : "");
        if (ITEM_CACHE.containsKey(cacheKey)) return ITEM_CACHE.get(cacheKey);

        // A computed stack is stored before it is returned, so later calls with the same key skip
        // the whole chain.
        class_1799 stack = resolveItemStack(clean, isBiome, dimension);
        ITEM_CACHE.put(cacheKey, stack);
        return stack;
    }

    /**
     * The first matching test wins, so specific ids must be tested before broader words that they
     * contain. Example: "lukewarm_ocean" contains "warm_ocean" and "ocean", so it is tested first,
     * on the line before the warm ocean test.
     */
    private static class_1799 resolveItemStack(String clean, boolean isBiome, String dimension) {
        // --- Structures ---
        if (clean.contains("village") || clean.contains("aldea")) return new class_1799(class_1802.field_16315);
        // "trial_chambers" contains "trial" and resolves here, before the later checks.
        if (clean.contains("trial") || clean.contains("chamber") || clean.contains("camara") || clean.contains("cámara")) return new class_1799(class_1802.field_47315);
        if (clean.contains("ancient") || clean.contains("antigua")) return new class_1799(class_1802.field_37525);
        if (clean.contains("mansion") || clean.contains("mansión")) return new class_1799(class_1802.field_8288);
        if (clean.contains("monument") || clean.contains("monumento")) return new class_1799(class_1802.field_8207);
        if (clean.contains("stronghold") || clean.contains("refugio")) return new class_1799(class_1802.field_8449);
        if (clean.contains("fortress") || clean.contains("fortaleza")) return new class_1799(class_1802.field_8894);
        if (clean.contains("bastion") || clean.contains("bastión")) return new class_1799(class_1802.field_41304);
        // This test has to come before the bare "end" test further down, or "end_city" would get
        // the end island stack.
        if (clean.contains("end_city") || clean.contains("ciudad_del_end")) return new class_1799(class_1802.field_8833);
        if (clean.contains("desert_pyramid") || clean.contains("piramide") || clean.contains("pirámide")) return new class_1799(class_1802.field_8552);
        // The Spanish form needs both "templo" and "jungla". A lone "jungla" falls through to the
        // jungle biome test.
        if (clean.contains("jungle_pyramid") || clean.contains("jungle_temple") || (clean.contains("templo") && clean.contains("jungla"))) return new class_1799(class_1802.field_20392);
        if (clean.contains("mineshaft") || clean.contains("mina")) return new class_1799(class_1802.field_8388);
        if (clean.contains("pillager") || clean.contains("outpost") || clean.contains("puesto") || clean.contains("saqueador")) return new class_1799(class_1802.field_8399);
        if (clean.contains("shipwreck") || clean.contains("barco") || clean.contains("naufragio")) return new class_1799(class_1802.field_27070);
        // This runs before the "nether" tests, so "ruined_portal_nether" returns the portal stack.
        if (clean.contains("ruined_portal") || clean.contains("portal")) return new class_1799(class_1802.field_22421);
        if (clean.contains("igloo") || clean.contains("iglú")) return new class_1799(class_1802.field_8081);
        if (clean.contains("swamp_hut") || clean.contains("witch") || clean.contains("bruja")) return new class_1799(class_1802.field_8638);
        if (clean.contains("buried_treasure") || clean.contains("tesoro")) return new class_1799(class_1802.field_8106);
        // "trail_ruins" and anything containing "ruina" resolve here.
        if (clean.contains("trail_ruins") || clean.contains("ruina")) return new class_1799(class_1802.field_42716);

        // --- Nether, End and cave biomes ---
        if (clean.contains("crimson") || clean.contains("carmesi") || clean.contains("carmesí")) return new class_1799(class_1802.field_22013);
        if (clean.contains("warped") || clean.contains("deformado")) return new class_1799(class_1802.field_22015);
        if (clean.contains("soul_sand") || clean.contains("soul_soil") || clean.contains("almas")) return new class_1799(class_1802.field_8067);
        if (clean.contains("basalt") || clean.contains("basalto")) return new class_1799(class_1802.field_22000);
        // This comes after crimson, warped, soul and basalt, so "crimson_forest" keeps its own
        // stack. Any other id containing "nether" lands here.
        if (clean.contains("nether_wastes") || clean.contains("yermos_del_nether") || clean.contains("nether")) return new class_1799(class_1802.field_8328);
        if (clean.contains("end_highlands") || clean.contains("tierras_altas")) return new class_1799(class_1802.field_8710);
        if (clean.contains("end_midlands") || clean.contains("tierras_medias")) return new class_1799(class_1802.field_20400);
        if (clean.contains("end_barrens") || clean.contains("paramos_del_end")) return new class_1799(class_1802.field_20393);
        // The bare "end" test catches every remaining id containing "end", which is why the three
        // specific End biomes and "end_city" are tested earlier.
        if (clean.contains("small_end_islands") || clean.contains("islas_pequenas") || clean.contains("the_end") || clean.contains("end")) return new class_1799(class_1802.field_20399);
        // Reuses the same constant as the "ancient" structure test.
        if (clean.contains("deep_dark") || clean.contains("oscuridad")) return new class_1799(class_1802.field_37525);
        if (clean.contains("lush_caves") || clean.contains("cuevas_frondosas")) return new class_1799(class_1802.field_28654);
        if (clean.contains("dripstone") || clean.contains("espeleotema")) return new class_1799(class_1802.field_28043);

        // --- Overworld Biomes ---
        if (clean.contains("cherry") || clean.contains("cerezo")) return new class_1799(class_1802.field_42694);
        if (clean.contains("ice_spikes") || clean.contains("picos_hielo")) return new class_1799(class_1802.field_8178);
        // "frozen_peaks" has to be tested before the general "snow" and "frozen_ocean" tests.
        if (clean.contains("frozen_peaks") || clean.contains("picos_helados")) return new class_1799(class_1802.field_8081);
        if (clean.contains("jagged_peaks") || clean.contains("picos_escarpados")) return new class_1799(class_1802.field_8246);
        if (clean.contains("stony_peaks") || clean.contains("picos_pedregosos")) return new class_1799(class_1802.field_27020);
        if (clean.contains("snowy_slopes") || clean.contains("laderas_nevadas")) return new class_1799(class_1802.field_27876);
        // "frozen_river" resolves here rather than at the "river" test near the end.
        if (clean.contains("frozen_river") || clean.contains("rio_helado")) return new class_1799(class_1802.field_8426);
        // "snowy_slopes" was caught two lines up, while "snowy_taiga" stops here and never reaches
        // the taiga test.
        if (clean.contains("snow") || clean.contains("nevada") || clean.contains("nevado") || clean.contains("grove")) return new class_1799(class_1802.field_8246);
        if (clean.contains("badlands") || clean.contains("paramo") || clean.contains("páramo") || clean.contains("mesa")) return new class_1799(class_1802.field_8260);
        if (clean.contains("desert") || clean.contains("desierto")) return new class_1799(class_1802.field_8858);
        if (clean.contains("savanna") || clean.contains("sabana")) return new class_1799(class_1802.field_8820);
        if (clean.contains("mangrove") || clean.contains("manglar")) return new class_1799(class_1802.field_37513);
        if (clean.contains("swamp") || clean.contains("pantano")) return new class_1799(class_1802.field_17524);
        if (clean.contains("bamboo") || clean.contains("bambu") || clean.contains("bambú")) return new class_1799(class_1802.field_41066);
        if (clean.contains("jungle") || clean.contains("jungla")) return new class_1799(class_1802.field_8125);
        if (clean.contains("mushroom") || clean.contains("hongo") || clean.contains("champi")) return new class_1799(class_1802.field_8610);
        // "dark_forest" must come before the generic "forest" test.
        if (clean.contains("dark_forest") || clean.contains("bosque_oscuro")) return new class_1799(class_1802.field_8652);
        if (clean.contains("birch") || clean.contains("abedul")) return new class_1799(class_1802.field_8170);
        if (clean.contains("taiga") || clean.contains("podzol")) return new class_1799(class_1802.field_8382);
        if (clean.contains("windswept") || clean.contains("escarpado")) return new class_1799(class_1802.field_8110);
        // "stony_shore" resolves here, because "stony_peaks" was already taken earlier.
        if (clean.contains("stony") || clean.contains("pedregoso") || clean.contains("rocosa")) return new class_1799(class_1802.field_20391);
        // Shares the desert test's constant.
        if (clean.contains("beach") || clean.contains("playa")) return new class_1799(class_1802.field_8858);
        if (clean.contains("meadow") || clean.contains("pradera")) return new class_1799(class_1802.field_28651);
        // "sunflower_plains" contains both "flower" and "plains", so it is tested before either of
        // them.
        if (clean.contains("sunflower") || clean.contains("girasol")) return new class_1799(class_1802.field_17525);
        if (clean.contains("flower") || clean.contains("flores")) return new class_1799(class_1802.field_17500);
        if (clean.contains("forest") || clean.contains("bosque")) return new class_1799(class_1802.field_8583);
        if (clean.contains("plains") || clean.contains("llanura")) return new class_1799(class_1802.field_8270);

        // --- Oceans & Rivers ---
        if (clean.contains("lukewarm")) return new class_1799(class_1802.field_17498);
        if (clean.contains("warm_ocean") || clean.contains("calido")) return new class_1799(class_1802.field_8402);
        if (clean.contains("cold_ocean") || clean.contains("frio")) return new class_1799(class_1802.field_20404);
        if (clean.contains("frozen_ocean") || clean.contains("congelado")) return new class_1799(class_1802.field_8081);
        // Runs after the warm, cold and frozen variants, so "deep_ocean" and plain "ocean" get
        // this stack.
        if (clean.contains("ocean") || clean.contains("oceano") || clean.contains("mar")) return new class_1799(class_1802.field_20405);
        // Runs after "frozen_river", so only unfrozen rivers reach it.
        if (clean.contains("river") || clean.contains("rio") || clean.contains("río")) return new class_1799(class_1802.field_8705);

        // --- Utilities / User Paths ---
        if (clean.contains("death") || clean.contains("muerte")) return new class_1799(class_1802.field_8398);
        if (clean.contains("spawn") || clean.contains("inicio")) return new class_1799(class_1802.field_8251);
        // User-made waypoints and custom locations share one stack.
        if (clean.contains("location") || clean.contains("custom") || clean.contains("waypoint")) return new class_1799(class_1802.field_38747);

        // --- Dimension Fallbacks ---
        if (dimension != null) {
            // Reached only when no keyword matched. Example: an unknown id in
            // "minecraft:the_nether" gets the same stack as the "nether" keyword.
            if (dimension.contains("nether")) return new class_1799(class_1802.field_8328);
            // "minecraft:the_end" contains "end", so unmatched End ids get the end island stack.
            // The biome flag is checked only after this.
            if (dimension.contains("end")) return new class_1799(class_1802.field_20399);
        }

        // --- Generic Biome Fallback ---
        if (isBiome) return new class_1799(class_1802.field_8270);

        // --- Final Fallback ---
        return new class_1799(class_1802.field_8525);
    }
}
