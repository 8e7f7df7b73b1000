/*
 * Keeps one in-memory copy of a player's codex for the whole process: discoveries, saved
 * locations, timeline, deaths, stats and the active waypoint. CodexClientStorage.load calls clear
 * and then fills it through updateFromData, and CodexClientStorage.save reads it back through the
 * getters, which hand out list copies. In between, the local mutators insert at index 0 so the
 * lists stay newest-first, adjust the matching stats counters, and prepend a timeline entry for
 * each new discovery and death. Every instance method is synchronized on the single instance, so
 * no list is copied while a mutator is running.
 */
package net.obnevio.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.obnevio.audio.CodexSounds;
import net.obnevio.core.CodexStats;
import net.obnevio.core.DeathEntry;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.LocationEntry;
import net.obnevio.core.TimelineEntry;

public class CodexClientCache {
    private static final CodexClientCache INSTANCE = new CodexClientCache();

    private final List<DiscoveryEntry> discoveries = new ArrayList<>();
    private final List<LocationEntry> locations = new ArrayList<>();
    private final List<TimelineEntry> timeline = new ArrayList<>();
    private final List<DeathEntry> deaths = new ArrayList<>();
    /**
     * Replaced outright by clear and updateFromData, so a reference taken earlier from getStats
     * stops tracking the cache after either call.
     */
    private CodexStats stats = new CodexStats();
    /**
     * Holds the location flagged as active, or null; removeLocation and updateLocationLocal keep
     * it in step when that id is removed or replaced.
     */
    private LocationEntry activeWaypoint = null;

    private CodexClientCache() {
    }

    public static CodexClientCache getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        discoveries.clear();
        locations.clear();
        timeline.clear();
        deaths.clear();
        stats = new CodexStats();
        activeWaypoint = null;
    }

    /**
     * Copies the four lists from data, but stats becomes the very object data.getStats() returns,
     * so later counter updates here also change that CodexPlayerData. The waypoint is the first
     * location whose flag is set; if two are flagged, the earlier one in list order wins.
     */
    public synchronized void updateFromData(CodexPlayerData data) {
        discoveries.clear();
        discoveries.addAll(data.getDiscoveries());

        locations.clear();
        locations.addAll(data.getLocations());

        timeline.clear();
        timeline.addAll(data.getTimeline());

        deaths.clear();
        deaths.addAll(data.getDeaths());

        stats = data.getStats();
        activeWaypoint = null;
        for (LocationEntry loc : locations) {
            if (loc.isActiveWaypoint()) {
                activeWaypoint = loc;
                break;
            }
        }
    }

    /**
     * Ignores an entry whose key is already present, found by a linear scan. The total follows the
     * list size while biome and structure counts go up by one, so a new BIOME entry in a cache of
     * 4 gives a total of 5 and one more biome.
     */
    public synchronized void addDiscoveryLocal(DiscoveryEntry entry) {
        for (DiscoveryEntry d : discoveries) {
            if (d.getKey().equals(entry.getKey())) return;
        }
        discoveries.add(0, entry);
        stats.setTotalDiscoveries(discoveries.size());
        if (entry.getCategory() == DiscoveryCategory.BIOME) {
            stats.setBiomesCount(stats.getBiomesCount() + 1);
        } else if (entry.getCategory() == DiscoveryCategory.STRUCTURE) {
            stats.setStructuresCount(stats.getStructuresCount() + 1);
        }

        timeline.add(0, new TimelineEntry(UUID.randomUUID(), entry.getTitle(), entry.getSubtitle(), entry.getCategory(), entry.getDimension(), entry.getPos(), entry.getTimestamp(), entry.getWorldDay()));
    }

    public synchronized void addLocation(LocationEntry entry) {
        locations.add(0, entry);
        stats.setLocationsCount(locations.size());
    }

    public synchronized void removeLocation(UUID id) {
        locations.removeIf(l -> l.getId().equals(id));
        if (activeWaypoint != null && activeWaypoint.getId().equals(id)) {
            activeWaypoint = null;
        }
        stats.setLocationsCount(locations.size());
    }

    /**
     * Replaces a location with the same id in place, keeping its position, and repoints
     * activeWaypoint if it was that location; an unknown id is prepended instead.
     */
    public synchronized void updateLocationLocal(LocationEntry updated) {
        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i).getId().equals(updated.getId())) {
                locations.set(i, updated);
                if (activeWaypoint != null && activeWaypoint.getId().equals(updated.getId())) {
                    activeWaypoint = updated;
                }
                return;
            }
        }
        locations.add(0, updated);
    }

    public synchronized void addDeathLocal(DeathEntry entry) {
        deaths.add(0, entry);
        stats.setDeathsCount(deaths.size());
        // Deaths go on the timeline as an EVENT titled like "Death #3", with the cause as
        // subtitle.
        timeline.add(0, new TimelineEntry(UUID.randomUUID(), "Death #" + entry.getDeathNumber(), "Killed by: " + entry.getCause(), DiscoveryCategory.EVENT, entry.getDimension(), entry.getPos(), entry.getTimestamp(), entry.getWorldDay()));
    }

    /**
     * isLocation selects the list; a location's note goes into its description, only the first
     * match changes, and an unknown id is ignored.
     */
    public synchronized void updateNoteLocal(UUID id, String note, boolean isLocation) {
        if (isLocation) {
            for (LocationEntry l : locations) {
                if (l.getId().equals(id)) {
                    l.setDescription(note);
                    return;
                }
            }
        } else {
            for (DiscoveryEntry d : discoveries) {
                if (d.getId().equals(id)) {
                    d.setNote(note);
                    return;
                }
            }
        }
    }

    /**
     * Clears the flag on every location, then flags the list's own entry with the same id rather
     * than the argument. A waypoint not yet in the list is flagged and prepended. Setting one
     * plays the waypoint sound; null plays the delete sound only when a waypoint was active.
     */
    public synchronized void setActiveWaypoint(LocationEntry waypoint) {
        for (LocationEntry loc : locations) {
            loc.setActiveWaypoint(false);
        }
        if (waypoint != null) {
            boolean found = false;
            for (LocationEntry loc : locations) {
                if (loc.getId().equals(waypoint.getId())) {
                    loc.setActiveWaypoint(true);
                    activeWaypoint = loc;
                    found = true;
                    break;
                }
            }
            if (!found) {
                waypoint.setActiveWaypoint(true);
                locations.add(0, waypoint);
                activeWaypoint = waypoint;
            }
            CodexSounds.playWaypointSound();
        } else {
            boolean hadActive = activeWaypoint != null;
            activeWaypoint = null;
            if (hadActive) {
                CodexSounds.playWaypointDeleteSound();
            }
        }
    }

    public synchronized LocationEntry getActiveWaypoint() {
        return activeWaypoint;
    }

    /**
     * Each getter returns a new list holding the same entry objects, so changing the list leaves
     * the cache alone but edits to entries reach it; getStats returns the live object.
     */
    public synchronized List<DiscoveryEntry> getDiscoveries() {
        return new ArrayList<>(discoveries);
    }

    public synchronized List<LocationEntry> getLocations() {
        return new ArrayList<>(locations);
    }

    public synchronized List<TimelineEntry> getTimeline() {
        return new ArrayList<>(timeline);
    }

    public synchronized List<DeathEntry> getDeaths() {
        return new ArrayList<>(deaths);
    }

    public synchronized CodexStats getStats() {
        return stats;
    }
}
