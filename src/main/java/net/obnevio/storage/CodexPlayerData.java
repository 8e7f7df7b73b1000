/*
 * Holds one player's codex record and converts it to and from a tag: discoveries, saved locations,
 * a timeline, deaths, stats and the set of discovery keys already recorded. CodexSavedData keeps
 * one per player UUID for the server, and CodexClientStorage uses one as a snapshot to write or
 * read the client cache. addDiscovery and addDeath update the counters and prepend a matching
 * timeline entry, while the set methods replace whole lists and leave stats alone. The add methods
 * insert at index 0 to keep lists newest-first, and toNbt writes them in that order for fromNbt to
 * read back.
 */
package net.obnevio.storage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.obnevio.core.CodexStats;
import net.obnevio.core.DeathEntry;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.DiscoveryRarity;
import net.obnevio.core.LocationEntry;
import net.obnevio.core.TimelineEntry;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class CodexPlayerData {
    private final UUID playerUuid;
    private final List<DiscoveryEntry> discoveries = new ArrayList<>();
    private final List<LocationEntry> locations = new ArrayList<>();
    private final List<TimelineEntry> timeline = new ArrayList<>();
    private final List<DeathEntry> deaths = new ArrayList<>();
    private final CodexStats stats = new CodexStats();

    /**
     * Discovery keys used for duplicate checks without scanning the list; setDiscoveries and
     * fromNbt rebuild it, and toNbt stores it next to the entries.
     */
    private final Set<String> registeredKeys = new HashSet<>();

    public CodexPlayerData(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    public UUID getPlayerUuid() { return playerUuid; }

    /**
     * The getters return read-only views over the live lists, so later changes show through;
     * CodexClientCache.updateFromData copies them out.
     */
    public List<DiscoveryEntry> getDiscoveries() { return Collections.unmodifiableList(discoveries); }
    /**
     * Null entries are skipped and each key is recorded; two entries sharing a key both stay in
     * the list but count once in the set. Stats are not recalculated.
     */
    public void setDiscoveries(Collection<DiscoveryEntry> entries) {
        discoveries.clear();
        registeredKeys.clear();
        if (entries != null) {
            for (DiscoveryEntry entry : entries) {
                if (entry != null) {
                    discoveries.add(entry);
                    registeredKeys.add(entry.getKey());
                }
            }
        }
    }
    
    public List<LocationEntry> getLocations() { return Collections.unmodifiableList(locations); }
    /**
     * Locations, timeline and deaths are replaced as given, leaving stats untouched.
     */
    public void setLocations(Collection<LocationEntry> entries) {
        locations.clear();
        if (entries != null) locations.addAll(entries);
    }

    public List<TimelineEntry> getTimeline() { return Collections.unmodifiableList(timeline); }
    public void setTimeline(Collection<TimelineEntry> entries) {
        timeline.clear();
        if (entries != null) timeline.addAll(entries);
    }

    public List<DeathEntry> getDeaths() { return Collections.unmodifiableList(deaths); }
    public void setDeaths(Collection<DeathEntry> entries) {
        deaths.clear();
        if (entries != null) deaths.addAll(entries);
    }

    public CodexStats getStats() { return stats; }

    public boolean hasDiscovered(String key) {
        return registeredKeys.contains(key);
    }

    /**
     * Returns false for null or an already registered key; otherwise records the key and updates
     * the counters. For a first RARE biome in empty data this leaves total 1, biomes 1, rare 1 and
     * one timeline entry; a structure of any other rarity raises structures but not the rare
     * count.
     */
    public boolean addDiscovery(DiscoveryEntry entry) {
        if (entry == null) return false;
        if (registeredKeys.contains(entry.getKey())) return false;
        registeredKeys.add(entry.getKey());
        discoveries.add(0, entry); // Always add newest to the top
        
        // Update stats
        stats.setTotalDiscoveries(discoveries.size());
        if (entry.getCategory() == DiscoveryCategory.BIOME) {
            stats.setBiomesCount(stats.getBiomesCount() + 1);
        } else if (entry.getCategory() == DiscoveryCategory.STRUCTURE) {
            stats.setStructuresCount(stats.getStructuresCount() + 1);
        }
        if (entry.getRarity() == DiscoveryRarity.RARE 
                || entry.getRarity() == DiscoveryRarity.VERY_RARE 
                || entry.getRarity() == DiscoveryRarity.LEGENDARY) {
            stats.setRareDiscoveriesCount(stats.getRareDiscoveriesCount() + 1);
        }

        // Add to timeline automatically
        addTimelineEntry(new TimelineEntry(
                UUID.randomUUID(),
                entry.getTitle(),
                entry.getSubtitle(),
                entry.getCategory(),
                entry.getDimension(),
                entry.getPos(),
                entry.getTimestamp(),
                entry.getWorldDay()
        ));
        return true;
    }

    public void addLocation(LocationEntry location) {
        if (location == null) return;
        locations.add(0, location);
        stats.setLocationsCount(locations.size());
    }

    /**
     * Removes every location with the id and updates the count only when something was removed,
     * which the return value reports.
     */
    public boolean removeLocation(UUID locationId) {
        boolean removed = locations.removeIf(l -> l.getId().equals(locationId));
        if (removed) {
            stats.setLocationsCount(locations.size());
        }
        return removed;
    }

    /**
     * Null is ignored; otherwise the death goes first in the list and onto the timeline as an
     * EVENT titled like "Death #2", with "Killed by: " plus the cause as subtitle.
     */
    public void addDeath(DeathEntry death) {
        if (death == null) return;
        deaths.add(0, death);
        stats.setDeathsCount(deaths.size());
        addTimelineEntry(new TimelineEntry(
                UUID.randomUUID(),
                "Death #" + death.getDeathNumber(),
                "Killed by: " + death.getCause(),
                DiscoveryCategory.EVENT,
                death.getDimension(),
                death.getPos(),
                death.getTimestamp(),
                death.getWorldDay()
        ));
    }

    /**
     * Shared by both add methods and callable directly; a null entry is dropped.
     */
    public void addTimelineEntry(TimelineEntry entry) {
        if (entry != null) {
            timeline.add(0, entry);
        }
    }

    // Notes
    public void setNoteOnDiscovery(UUID id, String note) {
        // Only the first entry with the id gets the note, and an unknown id changes nothing;
        // setNoteOnLocation stores its note as the location's description.
        for (DiscoveryEntry entry : discoveries) {
            if (entry.getId().equals(id)) {
                entry.setNote(note);
                break;
            }
        }
    }

    public void setNoteOnLocation(UUID id, String note) {
        for (LocationEntry entry : locations) {
            if (entry.getId().equals(id)) {
                entry.setDescription(note);
                break;
            }
        }
    }

    // Serialization Helpers
    public class_2487 toNbt() {
        // Each section is written under a fixed key that fromNbt reads back, with list order kept.
        // registeredKeys comes out in HashSet order, which is harmless because it is read back
        // into a set.
        class_2487 tag = new class_2487();
        tag.method_25927("playerUuid", playerUuid);
        
        class_2499 discList = new class_2499();
        for (DiscoveryEntry d : discoveries) {
            discList.add(d.toNbt());
        }
        tag.method_10566("discoveries", discList);
        
        class_2499 locList = new class_2499();
        for (LocationEntry l : locations) {
            locList.add(l.toNbt());
        }
        tag.method_10566("locations", locList);

        class_2499 timeList = new class_2499();
        for (TimelineEntry t : timeline) {
            timeList.add(t.toNbt());
        }
        tag.method_10566("timeline", timeList);

        class_2499 deathList = new class_2499();
        for (DeathEntry de : deaths) {
            deathList.add(de.toNbt());
        }
        tag.method_10566("deaths", deathList);

        tag.method_10566("stats", stats.toNbt());

        class_2499 keyList = new class_2499();
        for (String k : registeredKeys) {
            // Each key is wrapped in its own tag under "k", the field fromNbt reads back.
            class_2487 kTag = new class_2487();
            kTag.method_10582("k", k);
            keyList.add(kTag);
        }
        tag.method_10566("registeredKeys", keyList);

        return tag;
    }

    public static CodexPlayerData fromNbt(class_2487 tag) {
        // A record without a stored UUID gets a random one, and CodexSavedData then files it under
        // that UUID.
        UUID uuid = tag.method_25928("playerUuid") ? tag.method_25926("playerUuid") : UUID.randomUUID();
        CodexPlayerData data = new CodexPlayerData(uuid);

        // When the check on a section fails its list stays empty; entries are appended in stored
        // order, so newest-first survives the round trip.
        if (tag.method_10573("discoveries", 9)) {
            class_2499 discList = tag.method_10554("discoveries", 10);
            for (int i = 0; i < discList.size(); i++) {
                data.discoveries.add(DiscoveryEntry.fromNbt(discList.method_10602(i)));
            }
        }

        if (tag.method_10573("locations", 9)) {
            class_2499 locList = tag.method_10554("locations", 10);
            for (int i = 0; i < locList.size(); i++) {
                data.locations.add(LocationEntry.fromNbt(locList.method_10602(i)));
            }
        }

        // Drop legacy timeline entries whose title starts with "Location: "
        if (tag.method_10573("timeline", 9)) {
            class_2499 timeList = tag.method_10554("timeline", 10);
            for (int i = 0; i < timeList.size(); i++) {
                TimelineEntry t = TimelineEntry.fromNbt(timeList.method_10602(i));
                // An entry is kept when it is null, untitled or titled without the prefix, so
                // "Death #3" stays while "Location: Base" is dropped.
                if (t == null || t.getTitle() == null || !t.getTitle().startsWith("Location: ")) {
                    data.timeline.add(t);
                }
            }
        }

        if (tag.method_10573("deaths", 9)) {
            class_2499 deathList = tag.method_10554("deaths", 10);
            for (int i = 0; i < deathList.size(); i++) {
                data.deaths.add(DeathEntry.fromNbt(deathList.method_10602(i)));
            }
        }

        // Counters are copied one by one into this record's final stats object rather than
        // recounted from the loaded lists, so they match the lists only as far as the stored
        // values did.
        if (tag.method_10573("stats", 10)) {
            CodexStats loadedStats = CodexStats.fromNbt(tag.method_10562("stats"));
            data.stats.setTotalDiscoveries(loadedStats.getTotalDiscoveries());
            data.stats.setBiomesCount(loadedStats.getBiomesCount());
            data.stats.setStructuresCount(loadedStats.getStructuresCount());
            data.stats.setLocationsCount(loadedStats.getLocationsCount());
            data.stats.setDeathsCount(loadedStats.getDeathsCount());
            data.stats.setExplorationSeconds(loadedStats.getExplorationSeconds());
            data.stats.setDistanceTraveledMeters(loadedStats.getDistanceTraveledMeters());
            data.stats.setRareDiscoveriesCount(loadedStats.getRareDiscoveriesCount());
        }

        // Stored keys are used as they are; data written without that section derives them from
        // the loaded discoveries.
        if (tag.method_10573("registeredKeys", 9)) {
            class_2499 keyList = tag.method_10554("registeredKeys", 10);
            for (int i = 0; i < keyList.size(); i++) {
                data.registeredKeys.add(keyList.method_10602(i).method_10558("k"));
            }
        } else {
            for (DiscoveryEntry d : data.discoveries) {
                data.registeredKeys.add(d.getKey());
            }
        }

        return data;
    }
}
