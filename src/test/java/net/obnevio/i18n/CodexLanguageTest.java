/*
 * Checks CodexLanguage lookups. use() sets CodexConfig.language and re-runs init, which is how
 * each language change takes effect here. The language in force when the test object was built is
 * restored after each test.
 */
package net.obnevio.i18n;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2338;
import net.obnevio.config.CodexConfig;
import net.obnevio.core.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CodexLanguageTest {
    private final String saved = CodexConfig.language;

    private static void use(String lang) {
        CodexConfig.language = lang;
        CodexLanguage.init();
    }

    private static DiscoveryEntry entry(String key, String title, DiscoveryCategory cat) {
        return new DiscoveryEntry(null, key, title, "", cat, null, "minecraft:overworld",
                new class_2338(0, 0, 0), 0, 0, 0, "");
    }

    @AfterEach
    void restore() {
        use(saved);
    }

    // Lookup per language; unknown languages read English; unknown keys show the key; bad args show the pattern.
    @Test
    void getWithFallbacksAndFormatting() {
        use("en_us");
        assertEquals("Overview", CodexLanguage.get("tab.overview"));
        assertEquals("Coordinates: 1, -2, 3", CodexLanguage.get("discoveries.coords", 1, -2, 3));
        // A string where %d is expected fails to format, so the raw pattern is returned.
        assertEquals("Coordinates: %d, %d, %d", CodexLanguage.get("discoveries.coords", "x"));
        assertEquals("no.such.key", CodexLanguage.get("no.such.key", 1));
        // Upper-case ES_ES still selects Spanish.
        use("ES_ES");
        assertEquals("Resumen", CodexLanguage.get("tab.overview"));
        assertEquals("Día 4", CodexLanguage.get("overview.days_explored", 4));
        assertEquals("no.such.key", CodexLanguage.get("no.such.key"));
        use("fr_fr");
        assertEquals("Overview", CodexLanguage.get("tab.overview"));
    }

    // Titles by namespaced key within their category, else by reverse lookup of the English title.
    @Test
    void translateTitleAndNames() {
        use("es_es");
        assertEquals("Ciudad Antigua", CodexLanguage.translateTitle(entry("minecraft:ancient_city", "x", DiscoveryCategory.STRUCTURE)));
        assertEquals("Arboleda de Cerezos", CodexLanguage.translateTitle(entry("minecraft:Cherry_Grove", "x", DiscoveryCategory.BIOME)));
        // The structure key is not found among biomes, so the title plains is used instead,
        // matched in any case.
        assertEquals("Llanura", CodexLanguage.translateTitle(entry("minecraft:ancient_city", "plains", DiscoveryCategory.BIOME)));
        assertEquals("Llanura", CodexLanguage.translateTitle(entry("mymod:meadow", "Plains", DiscoveryCategory.BIOME)));
        // With no translation for either the key or the title, the title is returned unchanged.
        assertEquals("Red Dunes", CodexLanguage.translateTitle(entry("mymod:red_dunes", "Red Dunes", DiscoveryCategory.BIOME)));

        assertEquals("Llanura", CodexLanguage.translateBiomeName("minecraft:plains"));
        // Double and trailing underscores add no spaces to the readable name.
        assertEquals("Old Growth Birch", CodexLanguage.translateBiomeName("mymod:old_growth__birch_"));
        assertEquals("", CodexLanguage.translateBiomeName(null));

        assertEquals("Muy Raro", CodexLanguage.translateRarity(DiscoveryRarity.VERY_RARE));
        // A null rarity reads as common.
        assertEquals("Común", CodexLanguage.translateRarity(null));
        assertEquals("El Nether", CodexLanguage.translateDimension("minecraft:the_nether"));
        assertEquals("El Fin", CodexLanguage.translateDimension("the_end"));
        // An unknown dimension and a null one give the same fallback name.
        assertEquals("Superficie", CodexLanguage.translateDimension("mymod:moon"));
        assertEquals("Superficie", CodexLanguage.translateDimension(null));
    }
}
