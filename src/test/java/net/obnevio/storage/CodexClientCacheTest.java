/*
 * Checks the client's local codex cache: deduplicating discoveries, upserting locations, and
 * keeping at most one active waypoint across local edits, removals and server syncs. The cache is
 * a singleton shared by every test in the class, so clear runs before each test to start from
 * empty.
 */
package net.obnevio.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.obnevio.core.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CodexClientCacheTest {
    private final CodexClientCache cache = CodexClientCache.getInstance();

    private static LocationEntry loc(UUID id, String name) {
        return new LocationEntry(id, name, LocationCategory.CUSTOM, 0, "minecraft:overworld",
                new class_2338(0, 64, 0), 1L, 1L, "");
    }

    private static DiscoveryEntry disc(String key, DiscoveryCategory cat) {
        // The title is "T " plus the key, which the timeline check below relies on.
        return new DiscoveryEntry(null, key, "T " + key, "sub", cat, DiscoveryRarity.COMMON,
                "minecraft:overworld", new class_2338(1, 2, 3), 1L, 1L, 0, "");
    }

    @BeforeEach
    void clear() {
        cache.clear();
    }

    // Local discoveries dedup by key, count per category and add a timeline row, newest first.
    @Test
    void addDiscoveryLocalDedupsByKey() {
        cache.addDiscoveryLocal(disc("minecraft:plains", DiscoveryCategory.BIOME));
        // The repeated plains entry is dropped, so it changes neither the list nor the counts.
        cache.addDiscoveryLocal(disc("minecraft:plains", DiscoveryCategory.BIOME));
        cache.addDiscoveryLocal(disc("minecraft:igloo", DiscoveryCategory.STRUCTURE));
        assertEquals(2, cache.getDiscoveries().size());
        // Igloo was added last and sits first, so new rows go to the front.
        assertEquals("minecraft:igloo", cache.getDiscoveries().get(0).getKey());
        assertEquals(2, cache.getStats().getTotalDiscoveries());
        assertEquals(1, cache.getStats().getBiomesCount());
        assertEquals(1, cache.getStats().getStructuresCount());
        assertEquals(List.of("T minecraft:igloo", "T minecraft:plains"),
                cache.getTimeline().stream().map(TimelineEntry::getTitle).toList());
    }

    // An edited location replaces its row in place; an unknown one is prepended.
    @Test
    void updateLocationLocalUpserts() {
        LocationEntry a = loc(UUID.randomUUID(), "A");
        cache.addLocation(a);
        cache.addLocation(loc(UUID.randomUUID(), "B"));
        // After adding A then B the list is B, A; editing A keeps its slot (B, A2), and the
        // unknown C is placed in front, giving C, B, A2.
        cache.updateLocationLocal(loc(a.getId(), "A2"));
        cache.updateLocationLocal(loc(UUID.randomUUID(), "C"));
        assertEquals(List.of("C", "B", "A2"), cache.getLocations().stream().map(LocationEntry::getName).toList());
    }

    // At most one active waypoint; re-derived from flags on sync; cleared when its location is removed.
    @Test
    void activeWaypointRules() {
        LocationEntry a = loc(UUID.randomUUID(), "A");
        LocationEntry b = loc(UUID.randomUUID(), "B");
        cache.addLocation(a);
        cache.addLocation(b);
        cache.setActiveWaypoint(a);
        // Activating b clears a's flag, so at most one entry stays marked.
        cache.setActiveWaypoint(b);
        assertFalse(a.isActiveWaypoint());
        assertTrue(b.isActiveWaypoint());
        assertSame(b, cache.getActiveWaypoint());

        LocationEntry d = loc(UUID.randomUUID(), "D");
        // d was never added; activating it inserts it at the front and unmarks b.
        cache.setActiveWaypoint(d);
        assertSame(d, cache.getLocations().get(0));
        assertFalse(b.isActiveWaypoint());
        cache.setActiveWaypoint(null);
        assertNull(cache.getActiveWaypoint());
        assertTrue(cache.getLocations().stream().noneMatch(LocationEntry::isActiveWaypoint));

        cache.setActiveWaypoint(a);
        CodexPlayerData data = new CodexPlayerData(UUID.randomUUID());
        LocationEntry x = loc(UUID.randomUUID(), "X");
        LocationEntry y = loc(UUID.randomUUID(), "Y");
        y.setActiveWaypoint(true);
        data.addLocation(y);
        data.addLocation(x);
        // The sync ignores the earlier local choice of a and takes y because y's own flag is set.
        cache.updateFromData(data);
        assertSame(y, cache.getActiveWaypoint());

        cache.removeLocation(x.getId());
        assertSame(y, cache.getActiveWaypoint());
        // Removing x left y active, but removing y itself clears the active waypoint; with x and y
        // both gone the location count drops to zero.
        cache.removeLocation(y.getId());
        assertNull(cache.getActiveWaypoint());
        assertEquals(0, cache.getStats().getLocationsCount());

        cache.setActiveWaypoint(a);
        // Syncing data with no flagged location clears the active waypoint even though a was set
        // locally.
        cache.updateFromData(new CodexPlayerData(UUID.randomUUID()));
        assertNull(cache.getActiveWaypoint());
    }
}
