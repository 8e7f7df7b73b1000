/*
 * Holds a fixed English and Spanish string table, filled once by the static initializer, and turns
 * UI keys, rarities, dimensions and discovery or timeline entries into display text in the
 * selected language. init copies the saved language code from CodexConfig, and setLanguage changes
 * it and persists it through CodexConfig.save. Every lookup ends in get, which tries the current
 * language's map, then English, then returns the key itself. The translate helpers build a
 * dictionary key from a namespaced id and check it with hasKey. If that key is not registered,
 * they look for an English value equal to the stored text, and failing that they return the text
 * unchanged.
 */
package net.obnevio.i18n;

import java.util.HashMap;
import java.util.Map;

import net.obnevio.config.CodexConfig;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.DiscoveryRarity;
import net.obnevio.core.TimelineEntry;

/**
 * Entirely static: the language choice and both maps are shared by every caller in the process,
 * and nothing needs to be constructed before use.
 */
public class CodexLanguage {
    /**
     * Only ES is ever tested, by isSpanish, so any other code, including an unknown one, makes
     * lookups use the English map.
     */
    public static final String EN = "en_us";
    public static final String ES = "es_es";
    
    /**
     * Stays EN until init finds a non-empty configured language or setLanguage is called, and is
     * stored lower-cased so it compares equal to ES regardless of input case.
     */
    private static String currentLang = EN;
    
    /**
     * English is the reference table: hasKey consults only this map, get falls back to it, and the
     * reverse title and subtitle searches scan its values.
     */
    private static final Map<String, String> EN_MAP = new HashMap<>();
    /**
     * Holds exactly the same keys as EN_MAP because put is the only writer and always writes both
     * maps.
     */
    private static final Map<String, String> ES_MAP = new HashMap<>();
    
    static {
        // --- 1. UI GENERIC & TABS ---
        put("tab.overview", "Overview", "Resumen");
        put("tab.discoveries", "Discoveries", "Hallazgos");
        put("tab.map", "World Map", "Mapa");
        // The English value here equals the one under locations.title, so a reverse search for
        // "Waypoints" can match either key; both give the same Spanish text.
        put("tab.locations", "Waypoints", "Waypoints");
        put("tab.timeline", "Logbook", "Bitácora");
        put("tab.settings", "Settings", "Ajustes");
        
        put("brand.title", "CODEX", "CODEX");
        put("brand.subtitle", "EXPLORER'S JOURNAL", "DIARIO DEL EXPLORADOR");
        put("toast.new_discovery", "NEW DISCOVERY!", "¡NUEVO HALLAZGO!");
        put("toast.milestone", "MILESTONE REACHED!", "¡HITO DE EXPEDICIÓN!");
        
        // --- 2. OVERVIEW SCREEN ---
        put("overview.title", "Field Journal", "Diario de Campo");
        put("overview.subtitle", "Chronicle of your journey across the realm", "Crónica de tus viajes por el mundo");
        put("overview.latest_subtitle", "Recent record of the expedition", "Registro reciente de la expedición");
        put("overview.blank_log", "~ Blank journal page ~", "~ Hoja de bitácora en blanco ~");
        put("overview.field_notes", "Field Notes", "Notas de campo");
        put("overview.default_note", "Location recorded during exploration. Preserved in the annals of the journal.", "Lugar registrado durante la exploración. Conservado en los anales del diario.");
        put("overview.log_author", "— Explorer's Log", "— Bitácora del explorador");
        
        put("overview.level", "Explorer Level", "Nivel de Explorador");
        put("overview.structures", "Structures Found", "Estructuras");
        put("overview.structures_desc", "Ruins & temples", "Ruinas y templos");
        put("overview.biomes", "Biomes Charted", "Biomas");
        put("overview.biomes_desc", "Lands explored", "Tierras exploradas");
        put("overview.distance", "Distance Traveled", "Recorrido");
        put("overview.distance_desc", "Accumulated trail", "Sendero acumulado");
        put("overview.time", "Expedition Time", "Tiempo de Juego");
        put("overview.time_desc", "Hours of travel", "Horas de travesía");
        put("overview.deaths", "Deaths", "Muertes");
        put("overview.deaths_desc", "Fallen in combat", "Caídos en combate");
        
        put("overview.latest_title", "Latest Discovery", "Último Descubrimiento");
        put("overview.no_discoveries", "The world awaits your footsteps. Explore to record discoveries!", "El mundo espera tus pasos. ¡Explora para registrar hallazgos!");
        // The %d placeholder is filled by the varargs get, for example
        // get("overview.days_explored", 12) gives "Day 12" or "Día 12".
        put("overview.days_explored", "Day %d", "Día %d");
        
        put("rank.novice", "Novice Scout", "Explorador Novato");
        put("rank.wanderer", "Eager Wanderer", "Caminante Curioso");
        put("rank.voyager", "Seasoned Voyager", "Viajero Experimentado");
        put("rank.pathfinder", "Renowned Pathfinder", "Rastreador Ilustre");
        put("rank.cartographer", "Master Cartographer", "Maestro Cartógrafo");
        
        // --- 3. RARITY & DIMENSIONS ---
        put("rarity.common", "Common", "Común");
        put("rarity.uncommon", "Uncommon", "Poco Común");
        put("rarity.rare", "Rare", "Raro");
        put("rarity.very_rare", "Very Rare", "Muy Raro");
        put("rarity.legendary", "Legendary", "Legendario");
        
        put("dim.overworld", "Overworld", "Superficie");
        put("dim.nether", "The Nether", "El Nether");
        put("dim.end", "The End", "El Fin");
        
        // --- 4. DISCOVERIES SCREEN ---
        put("discoveries.search", "Search journal...", "Buscar en el diario...");
        put("discoveries.filter_all", "ALL", "TODOS");
        put("discoveries.filter_structures", "STRUCTURES", "ESTRUCTURAS");
        put("discoveries.filter_biomes", "BIOMES", "BIOMAS");
        put("discoveries.empty", "No discoveries recorded yet.", "No se han registrado hallazgos.");
        // Needs three integer arguments; with fewer, String.format throws and the varargs get
        // returns this pattern with the raw %d markers still in it.
        put("discoveries.coords", "Coordinates: %d, %d, %d", "Coordenadas: %d, %d, %d");
        put("discoveries.dimension", "Dimension: %s", "Dimensión: %s");
        put("discoveries.distance_spawn", "%d blocks from spawn", "%d bloques del spawn");
        put("discoveries.discovered_day", "Charted on Day %d", "Descubierto en el Día %d");
        put("discoveries.notes_header", "Explorer's Notes", "Notas del Explorador");
        put("discoveries.notes_hint", "Click to pen notes about this discovery...", "Haz clic para escribir notas sobre este lugar...");
        put("discoveries.note_hint_keys", "Enter: save  •  Esc: cancel", "Enter: guardar  •  Esc: cancelar");
        put("discoveries.save_note", "Save Note", "Guardar Nota");
        put("discoveries.add_note", "Add Note", "Añadir Nota");
        put("discoveries.edit_note", "Edit Note", "Editar Nota");
        put("discoveries.cancel", "Cancel", "Cancelar");
        put("discoveries.track_waypoint", "Track Waypoint", "Fijar Waypoint");
        put("discoveries.untrack_waypoint", "Stop Tracking", "Desfijar Waypoint");
        
        // --- 5. LOCATIONS SCREEN ---
        put("locations.title", "Waypoints", "Waypoints");
        put("locations.subtitle", "Personal waypoints and mapped locations", "Waypoints y ubicaciones registradas");
        put("locations.new", "New Waypoint", "Nuevo Waypoint");
        put("locations.empty", "No waypoints recorded yet.", "No hay waypoints guardados aún.");
        put("locations.name", "Waypoint Name", "Nombre del Waypoint");
        put("locations.desc", "Description", "Descripción");
        put("locations.name_field", "Waypoint Name", "Nombre del Waypoint");
        put("locations.notes_field", "Notes", "Notas");
        put("locations.save", "Save Waypoint", "Guardar Waypoint");
        put("locations.track", "Track", "Fijar");
        put("locations.untrack", "Stop", "Desfijar");
        put("locations.category", "Category:", "Categoría:");
        put("locations.color", "Color:", "Color:");
        
        // --- 6. MAP SCREEN ---
        put("map.dim_inaccessible_title", "INACCESSIBLE DIMENSION", "¡DIMENSIÓN INACCESIBLE!");
        put("map.dim_inaccessible_desc", "You must venture into that realm to map it.", "Debes adentrarte en esa dimensión para cartografiarla.");

        // --- 7. TIMELINE SCREEN ---
        put("timeline.title", "Expedition Logbook", "Bitácora de Expedición");
        put("timeline.subtitle", "Chronological order of your world encounters", "Registro cronológico de tus travesías");
        put("timeline.empty", "The logbook is silent. Venture out into the wilderness!", "La bitácora está vacía. ¡Aventúrate en lo desconocido!");
        
        // --- 8. SETTINGS SCREEN ---
        put("settings.title", "Atlas Configuration", "Ajustes del Atlas");
        put("settings.subtitle", "Customize your journal experience & HUD", "Personaliza tu diario y los indicadores");
        // Bilingual on purpose in both maps, so the header stays readable to someone who selected
        // the other language by mistake.
        put("settings.lang_header", "Language / Idioma", "Language / Idioma");
        put("settings.feedback_header", "Notifications & Waypoints", "Notificaciones y Marcadores");
        put("settings.toast_toggle", "Discovery Banners (Toast)", "Carteles de Hallazgo");
        put("settings.waypoint_toggle", "3D Waypoint HUD", "Marcadores 3D en Pantalla");
        put("settings.coords_header", "Coordinates HUD", "Indicador de Coordenadas");
        put("settings.coords_toggle", "Show Coordinates HUD", "Mostrar Coordenadas");
        put("settings.sound_toggle", "Sound Effects", "Efectos de Sonido");
        put("settings.coords_pos", "Screen Position", "Posición en Pantalla");
        put("settings.hud_position", "HUD Screen Position", "Posición del HUD en Pantalla");
        // Several English values here repeat under the minimap keys below with different Spanish
        // text, so a reverse search for "Top-Right" returns whichever key the HashMap iterates
        // first.
        put("settings.pos_top_left", "Top-Left", "Sup. Izq.");
        put("settings.pos_top_right", "Top-Right", "Sup. Der.");
        put("settings.pos_bottom_left", "Bottom-Left", "Inf. Izq.");
        put("settings.pos_bottom_right", "Bottom-Right", "Inf. Der.");
        put("settings.minimap_pos_tr", "Top-Right", "Superior Der.");
        put("settings.minimap_pos_tl", "Top-Left", "Superior Izq.");
        put("settings.minimap_pos_br", "Bottom-Right", "Inferior Der.");
        put("settings.minimap_pos_bl", "Bottom-Left", "Inferior Izq.");

        // --- 9. ADDITIONAL UI ELEMENTS ---
        put("overview.rank.novice", "Trail Novice", "Novato del Sendero");
        put("overview.rank.adventurer", "Adventurer", "Aventurero");
        put("overview.rank.veteran", "Veteran Explorer", "Explorador Veterano");
        put("overview.rank.pioneer", "Grand Pioneer", "Gran Pionero");
        put("overview.rank.master", "Master Cartographer", "Maestro Cartógrafo");
        
        put("discoveries.sort_recent", "Recent", "Reciente");
        put("discoveries.sort_oldest", "Oldest", "Antiguo");
        put("discoveries.sort_dist", "Distance", "Distancia");
        put("discoveries.sort_name", "A-Z", "A-Z");

        put("locations.edit", "Edit", "Editar");
        put("locations.update", "Update", "Actualizar");
        put("locations.teleport", "TP", "TP");

        put("settings.reset", "Reset Settings", "Restablecer ajustes");
        put("settings.about_header", "The Adventurer's Atlas", "El Atlas del Aventurero");
        put("settings.about_desc", "An illustrated manuscript chronicling every structure, realm, and waypoint discovered in your journey.", "Un manuscrito ilustrado que registra cada estructura, reino y punto de ruta descubierto en tu viaje.");

        // --- 10. DYNAMIC STRUCTURE DICTIONARY (Vanilla Worldgen) ---
        putStruct("ancient_city", "Ancient City", "Ciudad Antigua", "Deep Underground", "Bajo Tierra Profunda");
        putStruct("trial_chambers", "Trial Chamber", "Cámara del Juicio", "Subterranean Arena", "Arena Subterránea");
        putStruct("mansion", "Woodland Mansion", "Mansión del Bosque", "Dark Forest Manor", "Mansión del Bosque Oscuro");
        // Registered as a second id with the same text as "mansion", so either form of the
        // structure id resolves to one name; the monument and fortress pairs below do the same.
        putStruct("woodland_mansion", "Woodland Mansion", "Mansión del Bosque", "Dark Forest Manor", "Mansión del Bosque Oscuro");

        putStruct("monument", "Ocean Monument", "Monumento Oceánico", "Deep Sea Temple", "Templo Submarino");
        putStruct("ocean_monument", "Ocean Monument", "Monumento Oceánico", "Deep Sea Temple", "Templo Submarino");

        putStruct("stronghold", "Stronghold", "Fortaleza del Fin", "End Portal Ruins", "Ruinas del Portal al Fin");
        putStruct("fortress", "Nether Fortress", "Fortaleza del Nether", "Lava Sea Bastion", "Bastión de Mares de Lava");
        putStruct("nether_fortress", "Nether Fortress", "Fortaleza del Nether", "Lava Sea Bastion", "Bastión de Mares de Lava");
        putStruct("bastion_remnant", "Bastion Remnant", "Bastión de Piglins", "Piglin Stronghold", "Fortaleza Piglin");
        putStruct("end_city", "End City", "Ciudad del End", "Floating Void Spire", "Aguja Flotante del Vacío");

        putStruct("desert_pyramid", "Desert Pyramid", "Pirámide del Desierto", "Buried Treasure Tomb", "Tumba del Desierto");
        putStruct("jungle_pyramid", "Jungle Temple", "Templo de la Jungla", "Overgrown Ancient Relic", "Reliquia de la Selva");
        putStruct("pillager_outpost", "Pillager Outpost", "Puesto de Saqueadores", "Illager Watchtower", "Torre de Vigilancia");
        putStruct("mineshaft", "Abandoned Mineshaft", "Mina Abandonada", "Forgotten Deep Shafts", "Pozos Olvidados");
        putStruct("mineshaft_mesa", "Badlands Mineshaft", "Mina de Tierras Baldías", "Exposed Red Sand Shafts", "Pozos de Arena Roja");
        
        putStruct("shipwreck", "Shipwreck", "Naufragio", "Sunken Vessel", "Navío Hundido");
        putStruct("shipwreck_beached", "Beached Shipwreck", "Barco Encallado", "Stranded Vessel", "Navío Varado");
        putStruct("buried_treasure", "Buried Treasure", "Tesoro Enterrado", "Hidden Coastal Cache", "Cofre Costero Oculto");
        putStruct("igloo", "Igloo", "Iglú", "Frozen Outpost", "Refugio Congelado");
        putStruct("swamp_hut", "Witch Hut", "Cabaña de Bruja", "Bog Alchemist Dwelling", "Morada de la Bruja");

        putStruct("ocean_ruin_cold", "Cold Ocean Ruins", "Ruinas de Océano Frío", "Submerged Stone Settlement", "Asentamiento Sumergido");
        putStruct("ocean_ruin_warm", "Warm Ocean Ruins", "Ruinas de Océano Cálido", "Submerged Coral Settlement", "Asentamiento de Coral");
        putStruct("ruined_portal", "Ruined Portal", "Portal en Ruinas", "Fractured Obsidian Gateway", "Puerta de Obsidiana Rota");
        putStruct("ruined_portal_nether", "Nether Ruined Portal", "Portal en Ruinas del Nether", "Fractured Obsidian Gateway", "Puerta de Obsidiana Rota");
        putStruct("trail_ruins", "Trail Ruins", "Ruinas del Sendero", "Buried Ancient Civilisation", "Antigua Civilización");

        // Each village variant gets its own name but shares the subtitle "Inhabited Settlement".
        putStruct("village_plains", "Plains Village", "Aldea de Llanura", "Inhabited Settlement", "Asentamiento Habitado");
        putStruct("village_desert", "Desert Village", "Aldea del Desierto", "Inhabited Settlement", "Asentamiento Habitado");
        putStruct("village_savanna", "Savanna Village", "Aldea de Sabana", "Inhabited Settlement", "Asentamiento Habitado");
        putStruct("village_taiga", "Taiga Village", "Aldea de Taiga", "Inhabited Settlement", "Asentamiento Habitado");
        putStruct("village_snowy", "Snowy Village", "Aldea Nevada", "Inhabited Settlement", "Asentamiento Habitado");

        // --- 11. DYNAMIC BIOME DICTIONARY (Vanilla Worldgen) ---
        putBiome("cherry_grove", "Cherry Grove", "Arboleda de Cerezos", "Pink Blossom Mountain Slopes", "Laderas de Cerezos");
        putBiome("mushroom_fields", "Mushroom Fields", "Campos de Champiñones", "Spore-Rich Isolated Island", "Isla de Champiñones");
        putBiome("ice_spikes", "Ice Spikes", "Picos de Hielo", "Towering Glacial Spires", "Agujas Glaciares");
        putBiome("badlands", "Badlands", "Tierras Baldías", "Layered Terracotta Canyons", "Cañones de Terracota");
        putBiome("eroded_badlands", "Eroded Badlands", "Tierras Baldías Erosionadas", "Red Sand Pillars", "Pilares de Arena Roja");
        putBiome("wooded_badlands", "Wooded Badlands", "Tierras Baldías Boscosas", "Terracotta Plateau", "Meseta Boscosa");
        putBiome("mangrove_swamp", "Mangrove Swamp", "Pantano de Mangles", "Flooded Root Forest", "Bosque de Mangles");
        putBiome("deep_dark", "Deep Dark", "Oscuridad Profunda", "Echoing Sculk Cavern", "Caverna de Sculk");
        putBiome("jagged_peaks", "Jagged Peaks", "Picos Esccarpados", "Towering Glacial Summit", "Cumbres Glaciares");
        putBiome("frozen_peaks", "Frozen Peaks", "Picos Congelados", "Permanent Ice Cap", "Cima Congelada");
        putBiome("stony_peaks", "Stony Peaks", "Picos Pedregosos", "Granite Ridge", "Cumbres Rocosas");
        putBiome("windswept_savanna", "Windswept Savanna", "Sabana Eólica", "Mountainous Plateau", "Meseta Montañosa");
        putBiome("bamboo_jungle", "Bamboo Jungle", "Jungla de Bambú", "Dense Stalk Forest", "Bosque de Bambú");
        putBiome("jungle", "Jungle", "Jungla", "Ancient Rainforest", "Selva Tropical");
        putBiome("sunflower_plains", "Sunflower Plains", "Llanura de Girasoles", "Floral Horizon", "Horizonte de Girasoles");
        putBiome("flower_forest", "Flower Forest", "Bosque Floral", "Multicolor Blossom Basin", "Bosque Multicolor");
        putBiome("dark_forest", "Dark Forest", "Bosque Oscuro", "Thick Roofed Canopy", "Bosque de Techo Denso");
        putBiome("warm_ocean", "Warm Ocean", "Océano Cálido", "Coral Reefs", "Arrecifes de Coral");
        putBiome("snowy_plains", "Snowy Plains", "Llanura Nevada", "Frozen Tundra", "Tundra Helada");
        putBiome("plains", "Plains", "Llanura", "Open Grasslands", "Praderas Abiertas");
    }
    
    /**
     * A repeated key replaces the earlier value in both maps, so the last registration of a key is
     * the one kept.
     */
    private static void put(String key, String en, String es) {
        EN_MAP.put(key, en);
        ES_MAP.put(key, es);
    }

    /**
     * For example putStruct("igloo", ...) creates "struct.igloo" giving "Igloo" or "Iglú" and
     * "struct.igloo.sub" giving "Frozen Outpost" or "Refugio Congelado".
     */
    private static void putStruct(String id, String nameEn, String nameEs, String subEn, String subEs) {
        put("struct." + id, nameEn, nameEs);
        put("struct." + id + ".sub", subEn, subEs);
    }

    /**
     * Same two-key pattern as putStruct, but under the "biome." prefix, so a structure and a biome
     * with the same id do not overwrite each other.
     */
    private static void putBiome(String id, String nameEn, String nameEs, String subEn, String subEs) {
        put("biome." + id, nameEn, nameEs);
        put("biome." + id + ".sub", subEn, subEs);
    }
    
    /**
     * Only reads the configuration and does not write it. A null or empty configured value leaves
     * currentLang as it was, which is EN unless setLanguage ran earlier. It must run after
     * CodexConfig.language has been loaded.
     */
    public static void init() {
        if (CodexConfig.language != null && !CodexConfig.language.isEmpty()) {
            currentLang = CodexConfig.language.toLowerCase();
        }
    }
    
    /**
     * lang must not be null, because toLowerCase is called on it. The lower-cased code goes into
     * the config and is saved immediately, so the choice is kept after a restart. No check is made
     * that the code is EN or ES.
     */
    public static void setLanguage(String lang) {
        currentLang = lang.toLowerCase();
        CodexConfig.language = currentLang;
        CodexConfig.save();
    }
    
    public static String getCurrentLanguage() { return currentLang; }
    
    /**
     * Selects the map for get; for example "ES_ES" passed to setLanguage becomes "es_es" and
     * counts as Spanish.
     */
    public static boolean isSpanish() { return ES.equals(currentLang); }
    
    /**
     * Resolution order is current map, then English, then the key itself. For example "tab.map"
     * gives "Mapa" in Spanish, and an unregistered "foo.bar" gives "foo.bar" in either language.
     * Because put fills both maps, the English fallback only matters for keys missing from the
     * selected map.
     */
    public static String get(String key) {
        Map<String, String> map = isSpanish() ? ES_MAP : EN_MAP;
        String val = map.get(key);
        if (val != null) return val;
        
        val = EN_MAP.get(key);
        return val != null ? val : key;
    }
    
    /**
     * A call with only a key binds to the single-argument get, not this one. Any formatting
     * exception, such as a missing argument or a type mismatch, is caught and the unformatted
     * pattern is returned, so text is shown instead of a crash.
     */
    public static String get(String key, Object... args) {
        String pattern = get(key);
        try {
            return String.format(pattern, args);
        } catch (Exception e) {
            return pattern;
        }
    }
    
    /**
     * A null rarity is shown as Common. The switch has one case for each of the five constants,
     * and each case maps to its rarity key.
     */
    public static String translateRarity(DiscoveryRarity rarity) {
        if (rarity == null) return get("rarity.common");
        return switch (rarity) {
            case COMMON -> get("rarity.common");
            case UNCOMMON -> get("rarity.uncommon");
            case RARE -> get("rarity.rare");
            case VERY_RARE -> get("rarity.very_rare");
            case LEGENDARY -> get("rarity.legendary");
        };
    }
    
    /**
     * Matches by substring, so "minecraft:the_nether" gives the Nether label and
     * "minecraft:the_end" gives the End label. Any other id, including null or a modded dimension,
     * is labelled Overworld. Nether is tested first, so a string containing both names is labelled
     * Nether.
     */
    public static String translateDimension(String rawDim) {
        if (rawDim == null) return get("dim.overworld");
        if (rawDim.contains("the_nether")) return get("dim.nether");
        if (rawDim.contains("the_end")) return get("dim.end");
        return get("dim.overworld");
    }

    /**
     * Returns an empty string for a null entry. Otherwise the dictionary key is tried first, then
     * a reverse match on the stored title, then the title itself.
     */
    public static String translateTitle(DiscoveryEntry entry) {
        if (entry == null) return "";
        String key = entry.getKey();
        
        if (key != null) {
            // Keeps what follows the first colon and lower-cases it, for example
            // "minecraft:Desert_Pyramid" becomes "desert_pyramid", so the lookup key is
            // "struct.desert_pyramid".
            String clean = key.contains(":") ? key.substring(key.indexOf(":") + 1).toLowerCase() : key.toLowerCase();
            // Every category other than BIOME is looked up under the "struct." prefix.
            if (entry.getCategory() == DiscoveryCategory.BIOME) {
                // hasKey is checked first because get returns the key itself on a miss, which
                // would otherwise show "biome.xyz" as a title.
                if (hasKey("biome." + clean)) return get("biome." + clean);
            } else {
                if (hasKey("struct." + clean)) return get("struct." + clean);
            }
        }
        
        String rawTitle = entry.getTitle();
        // Scans every English value, UI labels included, for a case-insensitive match and returns
        // that key's text in the current language. A null title never matches, because
        // equalsIgnoreCase(null) is false, so it is returned as null.
        for (Map.Entry<String, String> e : EN_MAP.entrySet()) {
            if (e.getValue().equalsIgnoreCase(rawTitle)) return get(e.getKey());
        }
        return rawTitle;
    }

    /**
     * Follows the same order as translateTitle but uses the ".sub" keys and the entry's stored
     * subtitle. A null entry gives an empty string.
     */
    public static String translateSubtitle(DiscoveryEntry entry) {
        if (entry == null) return "";
        String key = entry.getKey();
        
        if (key != null) {
            String clean = key.contains(":") ? key.substring(key.indexOf(":") + 1).toLowerCase() : key.toLowerCase();
            if (entry.getCategory() == DiscoveryCategory.BIOME) {
                if (hasKey("biome." + clean + ".sub")) return get("biome." + clean + ".sub");
            } else {
                if (hasKey("struct." + clean + ".sub")) return get("struct." + clean + ".sub");
            }
        }
        
        String rawSub = entry.getSubtitle();
        for (Map.Entry<String, String> e : EN_MAP.entrySet()) {
            // For example a stored subtitle "frozen outpost" matches struct.igloo.sub and becomes
            // "Refugio Congelado" in Spanish. When several keys share the same English value,
            // HashMap iteration order decides which key wins.
            if (e.getValue().equalsIgnoreCase(rawSub)) return get(e.getKey());
        }
        return rawSub;
    }

    /**
     * Removes the namespace in the same way as translateTitle and returns the dictionary name when
     * one is registered. Otherwise it builds a readable name from the id, and that fallback is
     * English-style in both languages.
     */
    public static String translateBiomeName(String rawBiomeKey) {
        if (rawBiomeKey == null) return "";
        String clean = rawBiomeKey.contains(":") ? rawBiomeKey.substring(rawBiomeKey.indexOf(":") + 1).toLowerCase() : rawBiomeKey.toLowerCase();
        if (hasKey("biome." + clean)) return get("biome." + clean);
        
        // Underscores become word breaks, so "minecraft:old_growth_pine_taiga" becomes "Old Growth
        // Pine Taiga". Empty pieces from doubled underscores are skipped, and trim removes the
        // trailing space added after the last word.
        String[] parts = clean.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if(!p.isEmpty()) sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Returns the stored title without any table lookup, so timeline titles do not change when the
     * language changes.
     */
    public static String translateTimelineTitle(TimelineEntry entry) {
        if (entry == null) return "";
        return entry.getTitle();
    }

    /**
     * The subtitle comes from the entry's category display name, and an entry without a category
     * gets an empty string.
     */
    public static String translateTimelineSubtitle(TimelineEntry entry) {
        if (entry == null) return "";
        return entry.getCategory() != null ? entry.getCategory().getDisplayName() : "";
    }

    /**
     * Like the timeline title, the stored description is returned as it is.
     */
    public static String translateTimelineDescription(TimelineEntry entry) {
        if (entry == null) return "";
        return entry.getDescription();
    }

    /**
     * A non-empty subtitle is passed through translateSubtitle. Otherwise the raw title is
     * returned without going through translateTitle.
     */
    public static String translateDescription(DiscoveryEntry entry) {
        if (entry == null) return "";
        if (entry.getSubtitle() != null && !entry.getSubtitle().isEmpty()) {
            return translateSubtitle(entry);
        }
        return entry.getTitle();
    }

    /**
     * Only the English map is checked, which is enough because put gives both maps the same keys.
     * The translate helpers use it to tell a real dictionary hit from get returning the key.
     */
    private static boolean hasKey(String key) { return EN_MAP.containsKey(key); }
}
