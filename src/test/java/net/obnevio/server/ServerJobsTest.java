/*
 * Plays single-player games in a temporary directory and checks the server side of the codex end
 * to end: joining, biome and structure discovery, playtime and distance, deaths, the /codex
 * commands, client edits and saving. Each test starts TestGame.singleplayer on its own @TempDir
 * and ends with game.quit, and reopening the same directory is how saving is checked. saved reads
 * the server's stored CodexPlayerData for the profile's UUID, while CodexClientCache.getInstance
 * shows what the client received, so most checks look at both sides.
 */
package net.obnevio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.DamageSource;
import net.minecraft.Game;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.obnevio.CodexClientMod;
import net.obnevio.TestGame;
import net.obnevio.command.CodexPermissionHelper;
import net.obnevio.core.DeathEntry;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.DiscoveryRarity;
import net.obnevio.core.LocationEntry;
import net.obnevio.core.TimelineEntry;
import net.obnevio.network.AddLocationPayload;
import net.obnevio.network.DeleteLocationPayload;
import net.obnevio.network.UpdateNotePayload;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexPlayerData;
import net.obnevio.storage.CodexSavedData;
import net.obnevio.ui.CodexScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
    /**
     * The test player's UUID; every lookup through saved uses it, so all server-side checks
     * concern this one player.
     */
    private static final UUID ME = Game.playerProfile().getId();
    /**
     * The discovery key of the cherry grove biome: the biome id prefixed with "biome:".
     */
    private static final String CHERRY = "biome:minecraft:cherry_grove";

    private static CodexPlayerData saved(Game game) {
        return CodexSavedData.getServerData(game.server()).getPlayerData(ME);
    }

    private static List<String> keys(List<DiscoveryEntry> entries) {
        return entries.stream().map(DiscoveryEntry::getKey).toList();
    }

    private static long count(List<TimelineEntry> timeline, String title) {
        return timeline.stream().filter(t -> title.equals(t.getTitle())).count();
    }

    private static void enterCherryGrove(Game game) {
        game.setBiome(class_2960.of("minecraft:cherry_grove"));
        // Runs twenty ticks, one second of game time, so the server's checks get to run with the
        // new biome in place before the caller asserts anything.
        game.tick(20);
    }

    // Job 2: join syncs the codex to the client; a fresh player gets "Spawn" once, not again on reopening.
    @Test
    void joinSyncsAndGrantsSpawnOnce(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        assertTrue(CodexClientMod.isServerModded());
        assertEquals(1, count(saved(game).getTimeline(), "Spawn"));
        assertEquals(1, count(CodexClientCache.getInstance().getTimeline(), "Spawn"));
        game.quit();

        // Reopening the same directory loads the saved codex, so a Spawn count still at 1 shows
        // the grant is not repeated for a returning player.
        game = TestGame.singleplayer(dir, 0);
        assertEquals(1, count(saved(game).getTimeline(), "Spawn"));
        assertEquals(1, count(CodexClientCache.getInstance().getTimeline(), "Spawn"));
        game.quit();
    }

    // Job 3: a notable biome is recorded once with title, rarity, day and distance, and reaches the client.
    @Test
    void notableBiomeRecordedOnceAndSent(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        // 50000 ticks is two whole 24000-tick days plus 2000, which matches the world day 2
        // asserted below.
        game.setTime(50000);
        // The 50 asserted below equals sqrt(30² + 40²), the horizontal offset of this point from x
        // 0, z 0.
        game.teleport(30.5, 64, 40.5, 0f);
        enterCherryGrove(game);
        // The extra 40 ticks keep the player in the biome while more checks run, so a single
        // matching entry afterwards shows repeats are not recorded.
        game.tick(40);

        List<DiscoveryEntry> found = saved(game).getDiscoveries().stream().filter(d -> d.getKey().equals(CHERRY)).toList();
        assertEquals(1, found.size());
        DiscoveryEntry e = found.get(0);
        assertEquals("Cherry Grove", e.getTitle());
        assertEquals(DiscoveryRarity.RARE, e.getRarity());
        assertEquals(DiscoveryCategory.BIOME, e.getCategory());
        assertEquals(2, e.getWorldDay());
        assertEquals(50, e.getDistanceFromSpawn());
        assertTrue(keys(CodexClientCache.getInstance().getDiscoveries()).contains(CHERRY));
        game.quit();
    }

    // Job 4: a structure holding the player is recorded once by its box's min-corner chunk; the 3x3 fallback finds a
    // start by its box when no piece holds the player; mineshafts are skipped.
    @Test
    void structureRecordedOncePerClusterFallbackAndMineshaftSkip(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        // The box's min corner (-20, -40) lies in chunk (-20 >> 4, -40 >> 4) = (-2, -3), which is
        // the suffix of the key expected below.
        game.placeStructure(class_2960.of("minecraft:village_plains"), new class_3341(-20, 40, -40, 20, 90, 20));
        game.tick(40);
        assertEquals(List.of("minecraft:village_plains@-2,-3"), keys(saved(game).getDiscoveries()));
        assertEquals("Plains Village", saved(game).getDiscoveries().get(0).getTitle());
        assertTrue(keys(CodexClientCache.getInstance().getDiscoveries()).contains("minecraft:village_plains@-2,-3"));

        // Only the 1030..1040 box is given as a piece, so the player at 1005.5 is inside the
        // start's whole box but in no piece and only the fallback can find it. The min corner 1000
        // >> 4 = 62 gives the suffix 62,62.
        game.world().placeStructure(class_2960.of("minecraft:pillager_outpost"), new class_3341(1000, 40, 1000, 1040, 90, 1040),
                List.of(new class_3341(1030, 40, 1030, 1040, 90, 1040)));
        game.teleport(1005.5, 64, 1005.5, 0f);
        game.tick(20);
        assertTrue(saved(game).hasDiscovered("minecraft:pillager_outpost@62,62"));

        game.placeStructure(class_2960.of("minecraft:mineshaft"), new class_3341(2000, 0, 2000, 2040, 60, 2040));
        game.teleport(2010.5, 30, 2010.5, 0f);
        game.tick(20);
        // The mineshaft adds nothing, so the count stays at the village plus the outpost.
        assertEquals(2, saved(game).getDiscoveries().size());
        game.quit();
    }

    // Job 5: one second of playtime per 20 ticks; moves of 200+ or <= 0.05 in a second add no distance.
    @Test
    void playtimeAndDistance(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        // Each tick(20) adds one second of playtime, five seconds in all by the end.
        game.tick(20);
        game.teleport(3.5, 64, 0.5, 0f);
        game.tick(20);
        // A 300-block jump within one second is over the 200 limit and adds no distance.
        game.teleport(303.5, 64, 0.5, 0f);
        game.tick(20);
        // A 0.01 move is under the 0.05 floor and adds nothing either.
        game.teleport(303.51, 64, 0.5, 0f);
        game.tick(20);
        game.teleport(303.51, 64, 4.5, 0f);
        game.tick(20);
        assertEquals(5, saved(game).getStats().getExplorationSeconds());
        // 7 is the 4-block move along z plus the 3 blocks of the first move to x 3.5; the two
        // dropped moves contribute 0.
        assertEquals(7.0, saved(game).getStats().getDistanceTraveledMeters(), 1e-6);
        game.quit();
    }

    // Job 6: a death then respawn records death #1 with cause, dimension, place and distance, and resyncs the client.
    @Test
    void deathRecordedOnRespawn(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        game.teleport(30.5, 70, 40.5, 0f);
        game.die("Player fell from a high place");

        List<DeathEntry> deaths = saved(game).getDeaths();
        assertEquals(1, deaths.size());
        DeathEntry d = deaths.get(0);
        assertEquals(1, d.getDeathNumber());
        assertEquals("Player fell from a high place", d.getCause());
        assertEquals("minecraft:overworld", d.getDimension());
        // The stored position is the whole block under 30.5, 70, 40.5, and the distance 50 is
        // again sqrt(30² + 40²).
        assertEquals(List.of(30, 70, 40), List.of(d.getPos().method_10263(), d.getPos().method_10264(), d.getPos().method_10260()));
        assertEquals(50, d.getDistanceFromSpawn());
        assertEquals(1, count(saved(game).getTimeline(), "Death #1"));
        // The client-side copies show that the respawn also resynced the client, not only recorded
        // the death on the server.
        assertEquals(1, CodexClientCache.getInstance().getDeaths().size());
        assertEquals(1, count(CodexClientCache.getInstance().getTimeline(), "Death #1"));

        // A totem keeps the player alive after ALLOW_DEATH; the later alive respawn (leaving the End) logs no death.
        class_3222 player = game.serverPlayer();
        assertTrue(player.damageFatally(new DamageSource("Player was blown up")));
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, player, true);
        assertEquals(1, saved(game).getDeaths().size());
        game.quit();
    }

    // Job 7: the server's /codex [open|discoveries|locations|timeline] opens the client's screen on that tab.
    @Test
    void serverCommandOpensTab(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        // activeTab is private on CodexScreen, so reflection is used to read which tab the command
        // opened.
        Field activeTab = CodexScreen.class.getDeclaredField("activeTab");
        activeTab.setAccessible(true);
        String[] commands = {"codex", "codex open", "codex discoveries", "codex locations", "codex timeline"};
        // Index-matched with commands: the bare codex and codex open both land on tab 0.
        int[] tabs = {0, 0, 1, 2, 3};
        for (int i = 0; i < commands.length; i++) {
            game.client().method_1507(null);
            // The command runs through the server's command manager with the player as source, and
            // pump is called before the screen is checked.
            game.server().getCommandManager().execute(game.serverPlayer().getCommandSource(), commands[i]);
            game.pump();
            assertInstanceOf(CodexScreen.class, game.client().field_1755, commands[i]);
            assertEquals(tabs[i], activeTab.getInt(game.client().field_1755), commands[i]);
        }
        game.quit();
    }

    // Job 8: admin commands pass at op 2 with feedback and refuse a repeat; at op 0 they are unknown and record
    // nothing; the permission check falls back to the op level.
    @Test
    void adminCommandsNeedOpLevelTwo(@TempDir Path dir) throws Exception {
        // Started with op level 2, the level the admin commands require.
        Game game = TestGame.singleplayer(dir, 2);
        List<String> chat = game.client().getChat();
        game.command("codex reload");
        game.command("codex admin reload");
        // Both spellings of reload answer with the same line, so exactly two copies appear.
        assertEquals(2, chat.stream().filter("[CODEX] Configuration reloaded."::equals).count());
        game.command("codex discover minecraft:stronghold");
        assertTrue(chat.contains("[CODEX] Registered discovery: Stronghold"));
        // The command stores the same name@chunk key form that automatic structure finds use.
        assertTrue(saved(game).hasDiscovered("minecraft:stronghold@0,0"));
        assertTrue(keys(CodexClientCache.getInstance().getDiscoveries()).contains("minecraft:stronghold@0,0"));
        game.command("codex admin discover minecraft:stronghold");
        // A second discover of the same structure is refused, and the refusal is the newest chat
        // line.
        assertEquals("[CODEX] Structure already registered.", chat.get(chat.size() - 1));
        game.command("codex admin discover minecraft:desert_pyramid");
        assertTrue(saved(game).hasDiscovered("minecraft:desert_pyramid@0,0"));

        // The same player as source at levels 1 and 2 brackets the threshold of 2 passed in: below
        // it fails, at it passes.
        assertFalse(CodexPermissionHelper.check(new net.minecraft.class_2168(game.serverPlayer(), 1), "codex.admin", 2));
        assertTrue(CodexPermissionHelper.check(new net.minecraft.class_2168(game.serverPlayer(), 2), "codex.admin", 2));

        // At op level 0 the dispatcher passes over children whose requirement the source fails, so
        // these lines read as unknown commands rather than refusals.
        game.server().setOpLevel(0);
        int before = chat.size();
        for (String c : List.of("codex reload", "codex admin reload", "codex discover minecraft:village_plains",
                "codex admin discover minecraft:village_plains")) {
            game.command(c);
        }
        assertEquals(4, chat.subList(before, chat.size()).stream().filter(m -> m.startsWith("Unknown or incomplete command")).count());
        // Still only the stronghold and the desert pyramid, so none of the refused discover lines
        // recorded a village.
        assertEquals(2, saved(game).getDiscoveries().size());
        game.quit();
    }

    // Job 9: add, edit, note and delete sent by the client land in the saved codex; an edited waypoint comes back
    // once, renamed, after reopening the world.
    @Test
    void clientEditsLandInSavedCodex(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        enterCherryGrove(game);
        // Entering the biome first gives the codex a discovery whose id the note update below can
        // target.
        UUID discoveryId = saved(game).getDiscoveries().get(0).getId();
        UUID id = UUID.randomUUID();
        ClientPlayNetworking.send(new AddLocationPayload(id, "Camp", "HOME", 0xFF0000, "minecraft:overworld", 10, 64, 10, 1L, 0L, ""));
        // Pumping lets the server handle the sent payload before the saved codex is read.
        game.pump();
        assertEquals("Camp", saved(game).getLocations().get(0).getName());
        // Reusing the same id makes this an edit of Camp rather than a second location, which is
        // why the reopened world holds one entry named Base.
        ClientPlayNetworking.send(new AddLocationPayload(id, "Base", "HOME", 0xFF0000, "minecraft:overworld", 10, 64, 10, 1L, 0L, ""));
        // The boolean picks the target: true here for the location, whose note ends up in its
        // description, false next for the discovery, whose note ends up in getNote.
        ClientPlayNetworking.send(new UpdateNotePayload(id, "by the river", true));
        ClientPlayNetworking.send(new UpdateNotePayload(discoveryId, "pink trees", false));
        game.pump();
        // Quitting saves the world, so the second start reads the edits back from disk.
        game.quit();

        game = TestGame.singleplayer(dir, 0);
        List<LocationEntry> locations = saved(game).getLocations();
        assertEquals(1, locations.size());
        assertEquals("Base", locations.get(0).getName());
        assertEquals("by the river", locations.get(0).getDescription());
        assertEquals("pink trees", saved(game).getDiscoveries().get(0).getNote());
        // The client received the renamed waypoint once on join, with no leftover Camp.
        assertEquals(List.of("Base"), CodexClientCache.getInstance().getLocations().stream().map(LocationEntry::getName).toList());

        ClientPlayNetworking.send(new DeleteLocationPayload(id));
        game.pump();
        assertTrue(saved(game).getLocations().isEmpty());
        game.quit();
    }

    // Job 10: the codex is saved in the world's codex_data and read back on reopening; an old atlas_data is taken
    // over when codex_data is empty.
    @Test
    void codexSavedAndLegacyAtlasDataTakenOver(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 0);
        enterCherryGrove(game);
        game.quit();
        Path dataDir = dir.resolve("saves/Test World/data");
        // Reads the saved file directly, through data and then the players list, so the check does
        // not depend on the mod's own loading path.
        class_2499 players = class_2507.method_30613(dataDir.resolve("codex_data.dat"), class_2505.method_53898())
                .method_10562("data").method_10554("players", 10);
        assertTrue(CodexPlayerData.fromNbt(players.method_10602(0)).hasDiscovered(CHERRY));
        game = TestGame.singleplayer(dir, 0);
        assertTrue(saved(game).hasDiscovered(CHERRY));
        assertTrue(keys(CodexClientCache.getInstance().getDiscoveries()).contains(CHERRY));
        game.quit();

        // A separate game directory holds only atlas_data.dat, with the same players list wrapped
        // under data, so its codex_data is empty.
        Path legacyDir = dir.resolve("legacy");
        Path legacyData = legacyDir.resolve("saves/Test World/data");
        Files.createDirectories(legacyData);
        class_2487 data = new class_2487();
        data.method_10566("players", players);
        class_2487 root = new class_2487();
        root.method_10566("data", data);
        class_2507.method_30614(root, legacyData.resolve("atlas_data.dat"));
        game = TestGame.singleplayer(legacyDir, 0);
        assertTrue(saved(game).hasDiscovered(CHERRY));
        // The taken-over timeline already had its Spawn row, so Spawn is not granted a second
        // time.
        assertEquals(1, count(saved(game).getTimeline(), "Spawn"));
        assertTrue(keys(CodexClientCache.getInstance().getDiscoveries()).contains(CHERRY));
        game.quit();
        // After quitting, the taken-over codex has been saved under the codex_data name.
        assertTrue(Files.exists(legacyData.resolve("codex_data.dat")));
    }
}
