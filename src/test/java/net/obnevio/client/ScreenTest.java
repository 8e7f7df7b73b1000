/*
 * Opens the Codex screen through chat commands and checks each tab by clicking and typing. Results
 * are asserted on drawn text, on the client cache, on the server's saved player data or on files
 * on disk. In singleplayer the mod runs on the server, so changes reach CodexSavedData after a
 * tick. Remote games write to local storage instead. Panel controls go through at(), which maps
 * canvas coordinates to the frame, while tabs are clicked at frame coordinates directly.
 */
package net.obnevio.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.Game;
import net.minecraft.class_2338;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.obnevio.TestGame;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationEntry;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexPlayerData;
import net.obnevio.storage.CodexSavedData;

/** Screen positions: tabs are clicked where the 640x360 frame shows them; panel controls by their
 *  place on the 540x310 canvas, drawn at 0.94 from (66, 34). */
class ScreenTest {
    private static final UUID PLAYER = Game.playerProfile().getId();
    private final CodexClientCache cache = CodexClientCache.getInstance();

    private static List<String> texts(Game g) {
        return g.client().getLastFrame().texts();
    }

    private static void at(Game g, double vx, double vy) {
        // Example: at(379, 212) clicks (round(66 + 356.26), round(34 + 199.28)) = (422, 233).
        g.click((int) Math.round(66 + vx * 0.94), (int) Math.round(34 + vy * 0.94));
    }

    private static void assertShows(Game g, String... expected) {
        assertTrue(texts(g).containsAll(List.of(expected)), texts(g).toString());
    }

    private static CodexPlayerData serverData(Game g) {
        // Reads the player's data on the integrated server, creating it if absent, so the checks
        // see what the client sent.
        return CodexSavedData.getServerData(g.server()).getOrCreatePlayerData(PLAYER);
    }

    private static void discover(Game g, String... structures) {
        for (String s : structures) g.command("codex discover " + s);
    }

    // Job 20: five tabs, the day badge and a close button; clicking a tab switches to it
    @Test
    void screenTabsDayBadgeAndClose(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        // Three full days of 24000 ticks plus 100 ticks, so the badge reads Day 3.
        g.setTime(3 * 24000 + 100);
        g.command("codex");
        assertShows(g, "Overview", "Discoveries", "Waypoints", "Logbook", "Settings", "Day 3");
        g.click(387, 52);
        assertShows(g, "◈ EXPEDITION LOGBOOK");
        g.click(451, 52);
        assertShows(g, "◈ ATLAS CONFIGURATION");
        g.click(560, 52);
        assertNull(g.client().field_1755);
        g.quit();
    }

    // Rule: after a resize the canvas is rescaled and tabs answer where they are drawn now
    @Test
    void tabHitAreasFollowResize(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.command("codex");
        g.client().resizeWindow(1280, 720);
        g.tick(1);
        // At 1280x720 the old Logbook point (387, 52) now lands on Overview, as Explorer rank
        // shows; the Logbook tab answers near double that point, at (775, 105).
        g.click(387, 52);
        assertShows(g, "Explorer rank");
        g.click(775, 105);
        assertShows(g, "◈ EXPEDITION LOGBOOK");
        g.client().resizeWindow(400, 240);
        g.tick(1);
        g.click(300, 24);
        assertShows(g, "◈ ATLAS CONFIGURATION");
        g.quit();
    }

    // Job 21: the overview shows rank and progress, statistics and the latest discovery, and tracks it
    @Test
    void overviewTab(@TempDir Path dir) throws Exception {
        Game g = TestGame.singleplayer(dir, 4);
        discover(g, "village_plains", "desert_pyramid", "monument", "ancient_city", "swamp_hut");
        g.command("codex");
        // Five discoveries give 5 / 15 and the rank Trailblazer; swamp_hut was discovered last, so
        // Witch Hut is the latest discovery.
        assertShows(g, "Trailblazer", "5 / 15", "Structures", "5", "LATEST DISCOVERY", "Witch Hut", "Create Waypoint");
        at(g, 379, 212);
        // The tick lets the new waypoint reach the server's data before it is read.
        g.tick(1);
        assertEquals("Witch Hut", cache.getActiveWaypoint().getName());
        assertEquals("Witch Hut", serverData(g).getLocations().get(0).getName());
        assertShows(g, "Remove Waypoint");
        g.quit();
    }

    // Job 22: search, category filter, sort, pages, and a note sent to the modded server
    @Test
    void discoveriesTab(@TempDir Path dir) throws Exception {
        Game g = TestGame.singleplayer(dir, 4);
        discover(g, "village_plains", "desert_pyramid", "monument", "ancient_city", "swamp_hut",
                "jungle_pyramid", "pillager_outpost");
        g.setBiome(class_2960.method_60655("minecraft", "cherry_grove"));
        // Forty ticks let the new biome count as a discovery, which makes eight together with the
        // seven structures.
        g.tick(40);
        g.command("codex discoveries");
        assertShows(g, "8 discoveries", "Page 1 / 2");

        at(g, 125, 49);
        // Upper-case OCEAN still finds Ocean Monument, so the search ignores case; five backspaces
        // then erase the five letters.
        g.type("OCEAN");
        assertShows(g, "1 discoveries", "Ocean Monument");
        for (int i = 0; i < 5; i++) g.key("BACKSPACE");
        assertShows(g, "8 discoveries");
        // (111, 70) leaves the seven structures, (174, 70) leaves only the biome, and (48, 70)
        // returns to all eight.
        at(g, 111, 70);
        assertShows(g, "7 discoveries");
        at(g, 174, 70);
        assertShows(g, "1 discoveries", "Cherry Grove");
        at(g, 48, 70);

        // Three clicks step the sort to Name. Pillager Outpost, sixth by name, is on page 1, and
        // page 2 holds Plains Village and Witch Hut, so a page holds six entries.
        for (int i = 0; i < 3; i++) at(g, 245, 49);
        assertShows(g, "Sort: Name", "Ancient City", "Pillager Outpost");
        assertFalse(texts(g).contains("Witch Hut"));
        // Selects Cherry Grove, whose note is checked below; (347, 254) then opens its note field.
        at(g, 144, 141);
        at(g, 347, 254);
        g.type("Found it");
        g.key("ENTER");
        g.tick(1);
        DiscoveryEntry grove = serverData(g).getDiscoveries().stream()
                .filter(d -> d.getTitle().equals("Cherry Grove")).findFirst().orElseThrow();
        assertEquals("Found it", grove.getNote());
        // A category tab that drops the entry being noted cancels the edit instead of moving it
        at(g, 347, 254);
        g.type(" twice");
        // The structure category hides the biome being noted mid-edit, so the Enter after it must
        // not store Found it twice.
        at(g, 111, 70);
        g.key("ENTER");
        g.tick(1);
        assertTrue(serverData(g).getDiscoveries().stream().noneMatch(d -> "Found it twice".equals(d.getNote())));
        at(g, 48, 70);

        at(g, 257, 287);
        assertShows(g, "Page 2 / 2", "Plains Village", "Witch Hut");
        g.quit();
    }

    // Job 23: quick add at the player, save, track and untrack, edit and delete, sent to the modded server
    @Test
    void waypointsTabOnModdedServer(@TempDir Path dir) throws Exception {
        Game g = TestGame.singleplayer(dir, 4);
        g.teleport(100.5, 64, 200.5, 0);
        g.command("codex locations");
        at(g, 232, 56);
        at(g, 347, 282);
        g.tick(1);
        LocationEntry saved = cache.getLocations().get(0);
        assertEquals("Plains #1", saved.getName());
        // The saved position is floored from (100.5, 64, 200.5) to (100, 64, 200).
        assertEquals(new class_2338(100, 64, 200), saved.getPos());
        assertEquals(saved.getId(), serverData(g).getLocations().get(0).getId());

        // The same point toggles tracking: the first click tracks the saved entry and shows Stop,
        // the second clears the active waypoint.
        at(g, 334, 282);
        assertEquals(saved.getId(), cache.getActiveWaypoint().getId());
        assertShows(g, "Stop");
        at(g, 334, 282);
        assertNull(cache.getActiveWaypoint());

        at(g, 406, 282);
        // Two backspaces drop #1 from Plains #1, leaving Plains and a space, so typing Camp gives
        // Plains Camp.
        g.key("BACKSPACE");
        g.key("BACKSPACE");
        g.type("Camp");
        g.key("ENTER");
        g.tick(1);
        assertEquals("Plains Camp", cache.getLocations().get(0).getName());
        assertEquals(List.of("Plains Camp"), serverData(g).getLocations().stream().map(LocationEntry::getName).toList());

        at(g, 475, 282);
        g.tick(1);
        assertTrue(cache.getLocations().isEmpty());
        assertTrue(serverData(g).getLocations().isEmpty());

        // The form shown for the empty list takes a click into its name field, typing and Save
        at(g, 400, 95);
        g.type("Well");
        at(g, 347, 282);
        g.tick(1);
        assertEquals(List.of("Well"), serverData(g).getLocations().stream().map(LocationEntry::getName).toList());
        g.quit();
    }

    // Job 23: on a server without the mod a saved waypoint is written to local storage at once
    @Test
    void waypointsTabSavesLocallyOnRemote(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.command("codex locations");
        at(g, 232, 56);
        // No tick runs before the file is read, so the save must write local storage at once; the
        // file name joins the server address and the player id.
        at(g, 347, 282);
        Path file = dir.resolve("codex/client_storage/mp_play.example.net_" + PLAYER + ".dat");
        CodexPlayerData stored = CodexPlayerData.fromNbt(class_2507.method_30613(file, class_2505.method_53898()));
        assertEquals("Plains #1", stored.getLocations().get(0).getName());
        g.quit();
    }

    // Job 24: the logbook shows its empty message, else the timeline newest first
    @Test
    void logbookTab(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.command("codex timeline");
        assertShows(g, "The logbook is silent. Venture out into the wilderness!");
        g.quit();

        // The remote game was quit, and a singleplayer game now starts in the same directory.
        g = TestGame.singleplayer(dir, 4);
        discover(g, "village_plains", "monument");
        g.command("codex timeline");
        List<String> t = texts(g);
        // Newest first puts Ocean Monument before Plains Village before Spawn; the last check
        // rules out a missing Ocean Monument, whose index -1 would pass the first comparison.
        assertTrue(t.indexOf("Ocean Monument") < t.indexOf("Plains Village") && t.indexOf("Plains Village") < t.indexOf("Spawn")
                && t.indexOf("Ocean Monument") >= 0, t.toString());
        g.quit();
    }

    // Job 25: each setting changed on the Settings tab is saved to config/codex.json
    @Test
    void settingsTabSavesEachChange(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        Path file = dir.resolve("config/codex.json");
        g.command("codex");
        g.click(451, 52);
        // Each step gives the canvas x and y to click, the JSON key it changes, and the value the
        // file must hold right after that click.
        String[][] steps = {{"75", "92", "language", "es_es"}, {"208", "92", "language", "en_us"},
                {"144", "131", "hudToastEnabled", "false"}, {"144", "156", "waypointHudEnabled", "false"},
                {"144", "181", "soundEnabled", "false"}, {"392", "97", "minimapShowCoords", "false"},
                {"347", "157", "minimapPosition", "BOTTOM_LEFT"}};
        try {
            for (String[] s : steps) {
                at(g, Integer.parseInt(s[0]), Integer.parseInt(s[1]));
                // The file is read after every click, so each change must be written at once.
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                assertEquals(s[3], json.get(s[2]).getAsString(), s[2]);
            }
        } finally {
            // The click at (392, 282) must restore the defaults that the checks below read, and it
            // runs even when a step fails.
            at(g, 392, 282);
        }
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        for (String key : List.of("hudToastEnabled", "waypointHudEnabled", "soundEnabled", "minimapShowCoords")) {
            assertTrue(json.get(key).getAsBoolean(), key);
        }
        assertEquals("TOP_RIGHT", json.get("minimapPosition").getAsString());
        g.quit();
    }

    // Job 26: in Spanish the screen, the coordinates HUD and the toast read in Spanish
    @Test
    void spanishScreenAndHuds(@TempDir Path dir) throws Exception {
        Game g = TestGame.singleplayer(dir, 4);
        // Switched before discovering so that the toast and the coordinates HUD are drawn in
        // Spanish; the finally block switches back for later tests.
        CodexLanguage.setLanguage("es_es");
        try {
            discover(g, "monument");
            assertShows(g, "◈ ¡NUEVO HALLAZGO!", "Monumento Oceánico", "Llanura");
            g.command("codex");
            assertShows(g, "Resumen", "Hallazgos", "Bitácora", "Ajustes", "Día 0", "Rango del explorador");
        } finally {
            CodexLanguage.setLanguage("en_us");
        }
        g.quit();
    }

    // Rules: a blank name is refused and the form stays open; the waypoint pages stop at the first
    // and the last page
    @Test
    void waypointBlankNameAndPagingLimits(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.command("codex locations");
        at(g, 232, 56);
        // Nine backspaces, the length of Plains #1, clear the default name before three spaces are
        // typed.
        for (int i = 0; i < "Plains #1".length(); i++) g.key("BACKSPACE");
        g.type("   ");
        at(g, 347, 282);
        assertTrue(cache.getLocations().isEmpty());
        // The blank name was refused and the form stayed open, so Camp is typed after the three
        // spaces, which is why the stored name is trimmed before comparing.
        g.type("Camp");
        at(g, 347, 282);
        assertEquals("Camp", cache.getLocations().get(0).getName().trim());

        // Thirteen more locations, Spot 2 to Spot 14, make 14 in all and three pages.
        for (int i = 2; i <= 14; i++) {
            cache.addLocation(new LocationEntry(UUID.randomUUID(), "Spot " + i, net.obnevio.core.LocationCategory.HOME, 0,
                    "minecraft:overworld", new class_2338(i, 64, 0), 0L, 0L, ""));
        }
        g.tick(1);
        assertShows(g, "Page 1 / 3");
        // Previous on page 1 stays on page 1; three clicks of Next from page 1 stop at page 3, and
        // one Previous then gives page 2.
        at(g, 31, 287);
        assertShows(g, "Page 1 / 3");
        for (int i = 0; i < 3; i++) at(g, 257, 287);
        assertShows(g, "Page 3 / 3");
        at(g, 31, 287);
        assertShows(g, "Page 2 / 3");
        g.quit();
    }
}
