/*
 * Unit checks of the core entry types. Each entry survives an NBT round trip, and unknown enum
 * names in stored tags fall back to a default for that type. CodexStats formats time and distance,
 * and LocationCategory parses free text. The round trips compare the tag written before and after
 * reading, so any field that fromNbt loses or changes shows up.
 */
package net.obnevio.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import org.junit.jupiter.api.Test;

class CoreEntriesTest {

    // Every entry type keeps all its fields through toNbt/fromNbt; groundY only when set.
    @Test
    void entriesSurviveNbt() {
        DiscoveryEntry d = new DiscoveryEntry(UUID.randomUUID(), "minecraft:ancient_city", "Ancient City", "Deep",
                DiscoveryCategory.STRUCTURE, DiscoveryRarity.VERY_RARE, "minecraft:overworld",
                new class_2338(10, -40, 20), 123L, 7L, 500, "loot");
        assertEquals(d.toNbt(), DiscoveryEntry.fromNbt(d.toNbt()).toNbt());
        assertEquals(d.getId(), DiscoveryEntry.fromNbt(d.toNbt()).getId());

        LocationEntry l = new LocationEntry(UUID.randomUUID(), "Base", LocationCategory.HOME, 0x112233,
                "minecraft:the_nether", new class_2338(1, 70, -3), 9L, 2L, "home");
        // The waypoint flag and groundY are set after construction and must come back from the tag
        // as well.
        l.setActiveWaypoint(true);
        l.setGroundY(63.5);
        LocationEntry l2 = LocationEntry.fromNbt(l.toNbt());
        assertEquals(l.toNbt(), l2.toNbt());
        assertTrue(l2.isActiveWaypoint());
        assertEquals(63.5, l2.getGroundY());
        l.setGroundY(null);
        assertNull(LocationEntry.fromNbt(l.toNbt()).getGroundY());

        TimelineEntry t = new TimelineEntry(UUID.randomUUID(), "Death #1", "Killed", DiscoveryCategory.BIOME,
                "minecraft:the_end", new class_2338(4, 5, 6), 11L, 3L);
        assertEquals(t.toNbt(), TimelineEntry.fromNbt(t.toNbt()).toNbt());

        DeathEntry de = new DeathEntry(UUID.randomUUID(), 2, "Fell", "minecraft:overworld",
                new class_2338(-8, 12, 9), 44L, 5L, 77);
        assertEquals(de.toNbt(), DeathEntry.fromNbt(de.toNbt()).toNbt());
    }

    // Unknown enum names in saved data fall back instead of failing the load.
    @Test
    void unknownEnumNamesFallBack() {
        class_2487 dt = new DiscoveryEntry(null, "k", "T", null, DiscoveryCategory.BIOME, DiscoveryRarity.RARE,
                "minecraft:overworld", new class_2338(0, 0, 0), 0, 0, 0, null).toNbt();
        dt.method_10582("category", "RUIN");
        dt.method_10582("rarity", "MYTHIC");
        DiscoveryEntry d = DiscoveryEntry.fromNbt(dt);
        // The fallbacks differ by type: DiscoveryEntry takes STRUCTURE for an unknown category and
        // COMMON for an unknown rarity, while TimelineEntry takes EVENT.
        assertEquals(DiscoveryCategory.STRUCTURE, d.getCategory());
        assertEquals(DiscoveryRarity.COMMON, d.getRarity());

        class_2487 tt = new TimelineEntry(null, "T", null, DiscoveryCategory.BIOME, null, null, 0, 0).toNbt();
        tt.method_10582("category", "RUIN");
        assertEquals(DiscoveryCategory.EVENT, TimelineEntry.fromNbt(tt).getCategory());
    }

    // Stats display: hours only from one full hour, km from exactly 1000 m.
    @Test
    void statsFormatting() {
        // Fixed to US so that the decimal separator in 1.0 km and 12.3 km is a dot.
        Locale.setDefault(Locale.US);
        CodexStats s = new CodexStats();
        s.setExplorationSeconds(3725);
        // 3725 s is 1 h 2 min 5 s, and the seconds are dropped.
        assertEquals("1h 2m", s.getFormattedExplorationTime());
        s.setExplorationSeconds(3599);
        // 3599 s is 59 min 59 s, still under an hour, shown as 59m without rounding up.
        assertEquals("59m", s.getFormattedExplorationTime());
        s.setDistanceTraveledMeters(999.4);
        // 999.4 m rounds to 999 m, and 12345 m is 12.345 km, shown with one decimal as 12.3 km.
        assertEquals("999 m", s.getFormattedDistance());
        s.setDistanceTraveledMeters(1000);
        assertEquals("1.0 km", s.getFormattedDistance());
        s.setDistanceTraveledMeters(12345);
        assertEquals("12.3 km", s.getFormattedDistance());
    }

    // Category lookup by constant or display name, any case; anything else is CUSTOM.
    @Test
    void locationCategoryFromString() {
        assertEquals(LocationCategory.HOME, LocationCategory.fromString("HOME"));
        assertEquals(LocationCategory.FARM, LocationCategory.fromString("farm"));
        assertEquals(LocationCategory.IMPORTANT, LocationCategory.fromString("Important"));
        assertEquals(LocationCategory.CUSTOM, LocationCategory.fromString("castle"));
        assertEquals(LocationCategory.CUSTOM, LocationCategory.fromString(""));
        assertEquals(LocationCategory.CUSTOM, LocationCategory.fromString(null));
    }
}
