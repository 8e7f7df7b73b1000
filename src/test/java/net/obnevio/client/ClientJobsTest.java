/*
 * Plays the client side of the mod and checks its jobs: the M key and the client command open the
 * screen on each tab, server payloads update the client cache, codex data is stored per server and
 * player when the server lacks the mod, and the tracker records time, distance, biomes and
 * structures. Results are read from the shared CodexClientCache, the last drawn frame and the list
 * of played sounds.
 */
package net.obnevio.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.Entity;
import net.minecraft.Game;
import net.minecraft.WorldModel;
import net.minecraft.class_1545;
import net.minecraft.class_2338;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.obnevio.CodexClientMod;
import net.obnevio.TestGame;
import net.obnevio.config.CodexConfig;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexClientStorage;
import net.obnevio.storage.CodexPlayerData;
import net.obnevio.ui.CodexScreen;

class ClientJobsTest {
    /**
     * Id of the local player's profile; per-player storage file names end with it.
     */
    private static final UUID PLAYER = Game.playerProfile().getId();
    /**
     * A process-wide singleton shared by all tests; only anotherPlayersStorageIsNotLoaded clears
     * it first.
     */
    private final CodexClientCache cache = CodexClientCache.getInstance();

    /**
     * Texts of the last drawn frame; tests look for a string that only one tab or toast draws.
     */
    private static List<String> texts(Game g) {
        return g.client().getLastFrame().texts();
    }

    private static String lastSound(Game g) {
        List<class_2960> played = g.client().method_1483().getPlayed();
        return played.isEmpty() ? null : played.get(played.size() - 1).toString();
    }

    /**
     * Keys in cache order; detect and the cluster test read index 0 as the newest discovery.
     */
    private List<String> keys() {
        return cache.getDiscoveries().stream().map(DiscoveryEntry::getKey).toList();
    }

    /**
     * Storage key, an underscore and the player id, with .dat, under codex/client_storage.
     */
    private static Path storage(Path dir, String key) {
        return dir.resolve("codex/client_storage/" + key + "_" + PLAYER + ".dat");
    }

    // Job 11: key M opens the Codex when no screen is open, and nothing new over an open screen
    @Test
    void keyMOpensCodexOnlyWithoutAScreen(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.key("M");
        g.tick(1);
        assertInstanceOf(CodexScreen.class, g.client().field_1755);
        g.key("ESCAPE");
        assertNull(g.client().field_1755);
        // The command opens the timeline before the tick that would act on this M press; the same
        // screen object after the tick shows M opened nothing over it.
        g.key("M");
        g.command("codex timeline");
        class_437 open = g.client().field_1755;
        g.tick(1);
        assertSame(open, g.client().field_1755);
        assertTrue(texts(g).contains("◈ EXPEDITION LOGBOOK"), texts(g).toString());
        g.quit();
    }

    // Job 12: the client command opens the screen on each tab (on a server without the mod)
    @Test
    void clientCommandOpensEachTab(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        // Each pair is a command and a text that only its tab draws; bare codex and codex open
        // both show Explorer rank.
        String[][] cases = {{"codex", "Explorer rank"}, {"codex open", "Explorer rank"},
                {"codex discoveries", "Search journal..."}, {"codex locations", "◈ WAYPOINTS"},
                {"codex timeline", "◈ EXPEDITION LOGBOOK"}};
        for (String[] c : cases) {
            g.client().method_1507(null);
            g.command(c[0]);
            assertInstanceOf(CodexScreen.class, g.client().field_1755, c[0]);
            assertTrue(texts(g).contains(c[1]), c[0] + " -> " + texts(g));
        }
        g.quit();
    }

    // Job 13: discoveries, syncs and open requests sent by the server reach the client
    @Test
    void serverPayloadsReachTheClient(@TempDir Path dir) throws Exception {
        // Op level 4 on a world whose integrated server runs the mod; joining already put a Spawn
        // entry at the head of the timeline.
        Game g = TestGame.singleplayer(dir, 4);
        assertTrue(CodexClientMod.isServerModded());
        assertEquals("Spawn", cache.getTimeline().get(0).getTitle());

        // Newest discovery comes first; the plain village plays the normal sound, while monument
        // and ancient city play the rare one.
        g.command("codex discover village_plains");
        assertEquals("Plains Village", cache.getDiscoveries().get(0).getTitle());
        assertEquals("codex:discovery", lastSound(g));
        assertTrue(texts(g).contains("◈ NEW DISCOVERY!") && texts(g).contains("Plains Village"), texts(g).toString());
        g.command("codex discover monument");
        assertEquals("codex:discovery_rare", lastSound(g));
        g.command("codex discover ancient_city");
        assertEquals("codex:discovery_rare", lastSound(g));

        // soundEnabled is a static setting seen by later tests, so finally restores it even if an
        // assert fails.
        CodexConfig.soundEnabled = false;
        try {
            int sounds = g.client().method_1483().getPlayed().size();
            g.command("codex discover swamp_hut");
            assertEquals("Witch Hut", cache.getDiscoveries().get(0).getTitle());
            assertEquals(sounds, g.client().method_1483().getPlayed().size());
        } finally {
            CodexConfig.soundEnabled = true;
        }

        // This location exists only in the client cache; after the death and one tick it is gone
        // while the death and all four discoveries are present.
        cache.addLocation(new LocationEntry(UUID.randomUUID(), "Local only", LocationCategory.HOME, 0,
                "minecraft:overworld", new class_2338(1, 64, 1), 0L, 0L, ""));
        g.die("Player fell from a high place");
        g.tick(1);
        assertTrue(cache.getLocations().isEmpty());
        assertEquals(1, cache.getDeaths().size());
        assertEquals(4, cache.getDiscoveries().size());

        // Runs the command on the server thread as the server player, so the open request goes
        // from server to client during the next tick.
        g.server().execute(() -> g.server().getCommandManager().execute(g.serverPlayer().getCommandSource(), "codex locations"));
        g.tick(1);
        assertTrue(texts(g).contains("◈ WAYPOINTS"), texts(g).toString());
        g.quit();
    }

    private static long savedSeconds(Path file) throws Exception {
        return CodexPlayerData.fromNbt(class_2507.method_30613(file, class_2505.method_53898()))
                .getStats().getExplorationSeconds();
    }

    // Job 14: on a server without the mod the codex is saved per server and player on client stop
    // and on disconnect, and loaded on the next join ("Host:25565" and "host" share a key)
    @Test
    void remoteCodexIsStoredLocally(@TempDir Path dir) throws Exception {
        // A mixed-case host with an explicit default port; the later join with the bare lowercase
        // host must reach the same file.
        Game g = TestGame.remote(dir, "Play.Example.net:25565");
        assertFalse(CodexClientMod.isServerModded());
        Path file = storage(dir, "mp_play.example.net");
        cache.getStats().setExplorationSeconds(77);
        // Stopping the client saves 77; the value then changes so the save at quit can be told
        // apart, and the rejoin loads that later save.
        g.client().stop();
        assertEquals(77, savedSeconds(file));
        cache.getStats().setExplorationSeconds(78);
        g.quit();
        assertEquals(78, savedSeconds(file));

        g = TestGame.remote(dir, "play.example.net");
        assertEquals(78, cache.getStats().getExplorationSeconds());
        g.quit();
    }

    // Job 14: another player's storage file for the same server is never loaded
    @Test
    void anotherPlayersStorageIsNotLoaded(@TempDir Path dir) throws Exception {
        // Loads the mod without joining, so a file can be written for another player before any
        // join.
        TestGame.loadMod(dir);
        cache.clear();
        cache.getStats().setExplorationSeconds(55);
        UUID other = UUID.randomUUID();
        CodexClientStorage.save("mp_shared.example.net", other);
        Path theirs = dir.resolve("codex/client_storage/mp_shared.example.net_" + other + ".dat");
        // A copy named without a player id must not be read either: the join starts from zero.
        Files.copy(theirs, dir.resolve("codex/client_storage/mp_shared.example.net.dat"));
        Game g = TestGame.remote(dir, "shared.example.net");
        assertEquals(0, cache.getStats().getExplorationSeconds());
        g.quit();

        // Even under this player's own file name, the other player's data is still not loaded.
        Files.move(theirs, storage(dir, "mp_shared.example.net"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        g = TestGame.remote(dir, "shared.example.net");
        assertEquals(0, cache.getStats().getExplorationSeconds());
        g.quit();
    }

    // Job 15: the client tracker counts playtime and distance and records a notable biome once,
    // with toast, sound and a local save
    @Test
    void trackerRecordsStatsAndBiome(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.tick(20);
        long seconds = cache.getStats().getExplorationSeconds();
        double distance = cache.getStats().getDistanceTraveledMeters();
        // Twenty ticks add one exploration second, and this 10-block move along x adds 10 to the
        // distance.
        g.teleport(10.5, 64, 0.5, 0);
        g.setBiome(class_2960.method_60655("minecraft", "cherry_grove"));
        g.tick(20);
        assertEquals(seconds + 1, cache.getStats().getExplorationSeconds());
        assertEquals(distance + 10, cache.getStats().getDistanceTraveledMeters(), 1e-6);
        assertEquals(List.of("biome:minecraft:cherry_grove"), keys());
        assertEquals("codex:discovery_rare", lastSound(g));
        assertTrue(texts(g).contains("◈ NEW DISCOVERY!"), texts(g).toString());
        assertTrue(Files.exists(storage(dir, "mp_play.example.net")));
        // Forty more ticks in the same biome add no second key, so a biome is recorded once.
        g.tick(40);
        assertEquals(1, keys().size());
        g.quit();
    }

    /**
     * Sets up one probe: the player stands at x+0.5, y, 0.5 in the biome, blocks stack two apart
     * at x+2, z 2 (two blocks from y 64 land at 66 and 68), entities spawn at x+2, y, 2. After 20
     * ticks it returns the newest key's part before '@', or null when no key was added.
     */
    private String detect(Game g, int x, int y, String biome, String[] blocks, String... entities) {
        g.teleport(x + 0.5, y, 0.5, 0);
        g.setBiome(class_2960.method_60655("minecraft", biome));
        int dy = 0;
        for (String b : blocks) g.setBlock(x + 2, y + (dy += 2), 2, b);
        for (String e : entities) g.summon(e, x + 2, y, 2);
        int before = keys().size();
        g.tick(20);
        if (keys().size() == before) return null;
        String key = keys().get(0);
        return key.substring(0, key.indexOf('@'));
    }

    // Job 15: each structure heuristic recognises its structure from the blocks and entities nearby
    @Test
    void trackerRecognisesStructures(@TempDir Path dir) throws Exception {
        // Probes sit 1000 blocks apart, far beyond one 32-block cluster, so each can add its own
        // key.
        Game g = TestGame.remote(dir, "play.example.net");
        String[] none = {};
        assertEquals("village_plains", detect(g, 1000, 64, "plains", none, "villager", "villager"));
        assertEquals("codex:discovery", lastSound(g));
        assertEquals("village_desert", detect(g, 2000, 64, "desert", none, "villager", "villager"));
        assertEquals("village_savanna", detect(g, 3000, 64, "savanna", none, "villager", "villager"));
        assertEquals("village_taiga", detect(g, 4000, 64, "taiga", none, "villager", "villager"));
        assertEquals("village_snowy", detect(g, 5000, 64, "snowy_plains", none, "villager", "villager"));
        assertEquals("village_plains", detect(g, 6000, 64, "plains", new String[]{"field_16332"}, "villager"));
        assertNull(detect(g, 7000, 64, "plains", none, "villager"));
        // A guardian alone is not enough for a monument; with the block it is, and the rare sound
        // plays.
        assertEquals("monument", detect(g, 8000, 64, "plains", new String[]{"field_10135"}, "guardian"));
        assertEquals("codex:discovery_rare", lastSound(g));
        assertNull(detect(g, 9000, 64, "plains", none, "guardian"));
        assertEquals("pillager_outpost", detect(g, 10000, 64, "plains", new String[]{"field_10010"}, "pillager"));
        assertEquals("swamp_hut", detect(g, 11000, 64, "plains", new String[]{"field_10593"}, "witch"));
        // The same block counts at y -20 but not at 0, and the next one at 10 but not at 32, so
        // depth matters.
        assertEquals("ancient_city", detect(g, 12000, -20, "plains", new String[]{"field_37570"}));
        assertNull(detect(g, 13000, 0, "plains", new String[]{"field_37570"}));
        assertEquals("trial_chambers", detect(g, 14000, 10, "plains", new String[]{"field_47336"}));
        assertNull(detect(g, 15000, 32, "plains", new String[]{"field_47336"}));
        // The desert pyramid is not recognised from its first block alone.
        assertEquals("desert_pyramid", detect(g, 16000, 64, "plains", new String[]{"field_10292", "field_10184"}));
        assertNull(detect(g, 17000, 64, "plains", new String[]{"field_10292"}));
        assertEquals("jungle_pyramid", detect(g, 18000, 64, "plains", new String[]{"field_9989", "field_10552"}));
        assertTrue(Files.exists(storage(dir, "mp_play.example.net")));

        // A nether world 0 to 256 high replaces the client world, with a blaze placed two blocks
        // from the player.
        WorldModel nether = new WorldModel(class_2960.method_60655("minecraft", "the_nether"), 0, 256);
        g.client().field_1687 = new class_638(g.client(), nether);
        Entity blaze = new class_1545(g.client().field_1687);
        blaze.setPos(20002, 64, 2);
        nether.addEntity(blaze);
        g.teleport(20000.5, 64, 0.5, 0);
        g.tick(20);
        assertTrue(keys().get(0).startsWith("fortress@"), keys().toString());
        nether.setBlock(new class_2338(21002, 66, 2), net.minecraft.class_2246.field_23874);
        g.teleport(21000.5, 64, 0.5, 0);
        g.tick(20);
        assertTrue(keys().get(0).startsWith("bastion_remnant@"), keys().toString());
        g.quit();
    }

    // Rules: the tracker keys a structure by its 32-block cluster, and drops moves of 0.05 or less
    // and of 200 or more as jitter and teleports
    @Test
    void trackerClusterKeysAndJitter(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        assertEquals("village_plains", detect(g, 1000, 64, "plains", new String[0], "villager", "villager"));
        // Keys end in cluster coordinates: x about 1000 divided by 32 floors to 31, z about 0
        // gives 0. At 1020 the cluster is still 31, so no new key; at 1030 it is 32.
        assertEquals("village_plains@31,0", keys().get(0));
        assertNull(detect(g, 1020, 64, "plains", new String[0], "villager", "villager"));
        assertEquals("village_plains", detect(g, 1030, 64, "plains", new String[0], "villager", "villager"));
        assertEquals("village_plains@32,0", keys().get(0));

        double distance = cache.getStats().getDistanceTraveledMeters();
        // A 0.04 move is dropped as jitter and then a 200-block jump as a teleport, so distance is
        // unchanged; the following 199-block move is counted in full.
        g.teleport(1030.54, 64, 0.5, 0);
        g.tick(20);
        g.teleport(1230.54, 64, 0.5, 0);
        g.tick(20);
        assertEquals(distance, cache.getStats().getDistanceTraveledMeters(), 1e-9);
        g.teleport(1230.54, 64, 199.5, 0);
        g.tick(20);
        assertEquals(distance + 199, cache.getStats().getDistanceTraveledMeters(), 1e-6);
        g.quit();
    }
}
