/*
 * One discovered thing: a lookup key, display title and subtitle, category and rarity, where and
 * when it was found, and two editable fields, distance from spawn and a player note. The
 * constructor replaces a null id, subtitle, category, rarity or note with defaults: a random UUID,
 * an empty string, STRUCTURE, COMMON and an empty string. The key, title, dimension and pos are
 * kept exactly as given. Category and rarity are saved by enum constant name, and fromNbt parses
 * them back, falling back to those same defaults when the stored name is not a constant. toJson
 * writes the same keys as toNbt.
 */
package net.obnevio.core;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

/** A single discovered item/location entry. */
public class DiscoveryEntry {

    private final UUID             id;
    private final String           key;
    private final String           title;
    private final String           subtitle;
    private final DiscoveryCategory category;
    private final DiscoveryRarity  rarity;
    private final String           dimension;
    private final class_2338       pos;
    private final long             timestamp;
    private final long             worldDay;
    /**
     * distanceFromSpawn and note are the only mutable fields; everything else is fixed once the
     * entry is built.
     */
    private int                    distanceFromSpawn;
    private String                 note;

    public DiscoveryEntry(UUID id, String key, String title, String subtitle,
                          DiscoveryCategory category, DiscoveryRarity rarity,
                          String dimension, class_2338 pos, long timestamp,
                          long worldDay, int distanceFromSpawn, String note) {
        this.id               = id != null ? id : UUID.randomUUID();
        this.key              = key;
        this.title            = title;
        this.subtitle         = subtitle != null ? subtitle : "";
        // These defaults match the ones fromNbt uses when a stored name cannot be parsed, so new
        // and reloaded entries behave the same way.
        this.category         = category != null ? category : DiscoveryCategory.STRUCTURE;
        this.rarity           = rarity   != null ? rarity   : DiscoveryRarity.COMMON;
        this.dimension        = dimension;
        this.pos              = pos;
        this.timestamp        = timestamp;
        this.worldDay         = worldDay;
        this.distanceFromSpawn = distanceFromSpawn;
        this.note             = note != null ? note : "";
    }

    public UUID              getId()               { return id; }
    public String            getKey()              { return key; }
    public String            getTitle()            { return title; }
    public String            getSubtitle()         { return subtitle; }
    public DiscoveryCategory getCategory()         { return category; }
    public DiscoveryRarity   getRarity()           { return rarity; }
    public String            getDimension()        { return dimension; }
    public class_2338        getPos()              { return pos; }
    public long              getTimestamp()        { return timestamp; }
    public long              getWorldDay()         { return worldDay; }
    public int               getDistanceFromSpawn(){ return distanceFromSpawn; }
    public void              setDistanceFromSpawn(int d) { this.distanceFromSpawn = d; }
    public String            getNote()             { return note; }
    /**
     * Null becomes an empty string here and in the constructor, so note can never be null and
     * toNbt and toJson write it without a check.
     */
    public void              setNote(String n)     { this.note = n != null ? n : ""; }

    /** Returns a human-readable dimension name. */
    public String getDimensionNameClean() {
        // Uses the same substring mapping as the other entry types: ids containing the_nether or
        // the_end get their names, and anything else, including null, is "Overworld".
        if (dimension == null) return "Overworld";
        if (dimension.contains("the_nether")) return "Nether";
        if (dimension.contains("the_end"))    return "The End";
        return "Overworld";
    }

    /* ── NBT serialisation ─────────────────────────────────────────────── */

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_25927("id",             id);
        tag.method_10582("key",          key);
        tag.method_10582("title",        title);
        tag.method_10582("subtitle",     subtitle);
        // Enums are stored by name(). Renaming a constant therefore makes previously saved entries
        // load with the default instead.
        tag.method_10582("category",     category.name());
        tag.method_10582("rarity",       rarity.name());
        tag.method_10582("dimension",    dimension);
        tag.method_10569("x",               pos.method_10263());
        tag.method_10569("y",               pos.method_10264());
        tag.method_10569("z",               pos.method_10260());
        tag.method_10544("timestamp",      timestamp);
        tag.method_10544("worldDay",       worldDay);
        tag.method_10569("distSpawn",       distanceFromSpawn);
        tag.method_10582("note",         note);
        return tag;
    }

    public static DiscoveryEntry fromNbt(class_2487 tag) {
        UUID id              = tag.method_25928("id") ? tag.method_25926("id") : UUID.randomUUID();
        String key           = tag.method_10558("key");
        String title         = tag.method_10558("title");
        String subtitle      = tag.method_10558("subtitle");
        DiscoveryCategory cat = DiscoveryCategory.STRUCTURE;
        // valueOf throws on a null name or one with no matching constant. Catching Exception keeps
        // the STRUCTURE default, so a bad tag does not stop the rest of the entry from loading.
        try { cat = DiscoveryCategory.valueOf(tag.method_10558("category")); } catch (Exception ignored) {}
        DiscoveryRarity rar  = DiscoveryRarity.COMMON;
        try { rar = DiscoveryRarity.valueOf(tag.method_10558("rarity")); }    catch (Exception ignored) {}
        String dimension     = tag.method_10558("dimension");
        // Rebuilds the position from the three separate coordinate keys written by toNbt.
        class_2338 pos       = new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z"));
        long timestamp       = tag.method_10537("timestamp");
        long worldDay        = tag.method_10537("worldDay");
        int distSpawn        = tag.method_10550("distSpawn");
        String note          = tag.method_10558("note");
        // Goes through the constructor, so a null subtitle or note read from the tag is still
        // replaced with an empty string.
        return new DiscoveryEntry(id, key, title, subtitle, cat, rar,
                dimension, pos, timestamp, worldDay, distSpawn, note);
    }

    /* ── JSON export ───────────────────────────────────────────────────── */

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id",           id.toString());
        obj.addProperty("key",          key);
        obj.addProperty("title",        title);
        obj.addProperty("subtitle",     subtitle);
        // Category and rarity are exported by constant name, exactly as they are saved in NBT.
        obj.addProperty("category",     category.name());
        obj.addProperty("rarity",       rarity.name());
        obj.addProperty("dimension",    dimension);
        obj.addProperty("x",            pos.method_10263());
        obj.addProperty("y",            pos.method_10264());
        obj.addProperty("z",            pos.method_10260());
        obj.addProperty("timestamp",    timestamp);
        obj.addProperty("worldDay",     worldDay);
        obj.addProperty("distSpawn",    distanceFromSpawn);
        obj.addProperty("note",         note);
        return obj;
    }
}
