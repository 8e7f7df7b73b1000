/*
 * Checks that a player's codex survives toNbt and fromNbt, and how fromNbt treats older saves.
 * sample builds a codex with two rare discoveries, one location, one death and some stats. Its
 * timeline has three rows, from the two discoveries and the death, so adding a location adds no
 * row.
 */
package net.obnevio.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.obnevio.core.*;
import org.junit.jupiter.api.Test;

class CodexPlayerDataTest {

    private static DiscoveryEntry disc(String key, DiscoveryCategory cat) {
        return new DiscoveryEntry(null, key, key, "sub", cat, DiscoveryRarity.RARE, "minecraft:overworld",
                new class_2338(1, 2, 3), 10L, 1L, 5, "");
    }

    private static CodexPlayerData sample() {
        CodexPlayerData data = new CodexPlayerData(UUID.randomUUID());
        data.addDiscovery(disc("minecraft:cherry_grove", DiscoveryCategory.BIOME));
        data.addDiscovery(disc("minecraft:ancient_city", DiscoveryCategory.STRUCTURE));
        data.addLocation(new LocationEntry(null, "Base", LocationCategory.HOME, 0, "minecraft:overworld",
                new class_2338(0, 64, 0), 1L, 1L, "note"));
        data.addDeath(new DeathEntry(null, 1, "Fell", "minecraft:overworld", new class_2338(5, 6, 7), 2L, 1L, 9));
        data.getStats().addExplorationSeconds(3700);
        data.getStats().addDistance(1234.5);
        return data;
    }

    // The whole codex of a player survives the save format.
    @Test
    void playerDataSurvivesNbt() {
        CodexPlayerData data = sample();
        CodexPlayerData back = CodexPlayerData.fromNbt(data.toNbt());
        // Writing the loaded copy out again and comparing the two compounds catches any field lost
        // or changed when saving or loading.
        assertEquals(data.toNbt(), back.toNbt());
        assertEquals(data.getPlayerUuid(), back.getPlayerUuid());
        assertEquals(3, back.getTimeline().size());
        // Both sample discoveries are RARE, hence 2.
        assertEquals(2, back.getStats().getRareDiscoveriesCount());
        assertEquals(1234.5, back.getStats().getDistanceTraveledMeters());
        assertTrue(back.hasDiscovered("minecraft:ancient_city"));
        // addDiscovery returns false for a key already known, so the loaded copy still rejects
        // duplicates.
        assertFalse(back.addDiscovery(disc("minecraft:cherry_grove", DiscoveryCategory.BIOME)));
    }

    // Legacy saves: "Location: " timeline rows are dropped, missing registeredKeys rebuilt from discoveries.
    @Test
    void legacySaveRules() {
        CodexPlayerData data = sample();
        // The extra "Location: " row makes four timeline rows before saving; loading must bring it
        // back to three.
        data.addTimelineEntry(new TimelineEntry(null, "Location: Base", "", DiscoveryCategory.EVENT,
                "minecraft:overworld", new class_2338(0, 64, 0), 3L, 1L));
        class_2487 full = data.toNbt();
        class_2487 legacy = new class_2487();
        for (String k : full.getKeys()) {
            // Copying every key except registeredKeys produces a legacy-style save without that
            // list.
            if (!k.equals("registeredKeys")) legacy.method_10566(k, full.get(k));
        }
        CodexPlayerData back = CodexPlayerData.fromNbt(legacy);
        assertEquals(3, back.getTimeline().size());
        assertTrue(back.getTimeline().stream().noneMatch(t -> t.getTitle().startsWith("Location: ")));
        assertTrue(back.hasDiscovered("minecraft:cherry_grove"));
        assertTrue(back.hasDiscovered("minecraft:ancient_city"));
        // The key set rebuilt from the discoveries rejects a repeat, just as a saved
        // registeredKeys list would.
        assertFalse(back.addDiscovery(disc("minecraft:ancient_city", DiscoveryCategory.STRUCTURE)));
    }
}
