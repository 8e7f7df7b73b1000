/*
 * Immutable record of a notable world event: its title, description, category, dimension, position
 * and times. Unlike the other entry types, its toNbt accepts a null dimension or pos, writing
 * "minecraft:overworld" and 0, 0, 0 in their place, and toJson leaves out x, y and z when pos is
 * null. fromNbt always builds a position, so an entry saved without one comes back at 0, 0, 0
 * rather than null. Category defaults to EVENT both in the constructor and when a stored name does
 * not parse.
 */
package net.obnevio.core;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

/** A single timeline entry representing a notable event in the world. */
public class TimelineEntry {

    private final UUID               id;
    private final String             title;
    private final String             description;
    private final DiscoveryCategory  category;
    private final String             dimension;
    private final class_2338         pos;
    private final long               timestamp;
    private final long               worldDay;

    public TimelineEntry(UUID id, String title, String description,
                         DiscoveryCategory category, String dimension,
                         class_2338 pos, long timestamp, long worldDay) {
        this.id          = id != null ? id : UUID.randomUUID();
        this.title       = title;
        this.description = description != null ? description : "";
        // The EVENT default matches the fallback in fromNbt, so new and reloaded entries agree.
        this.category    = category    != null ? category    : DiscoveryCategory.EVENT;
        this.dimension   = dimension;
        this.pos         = pos;
        this.timestamp   = timestamp;
        this.worldDay    = worldDay;
    }

    public UUID              getId()          { return id; }
    public String            getTitle()       { return title; }
    public String            getDescription() { return description; }
    public DiscoveryCategory getCategory()    { return category; }
    public String            getDimension()   { return dimension; }
    public class_2338        getPos()         { return pos; }
    public long              getTimestamp()   { return timestamp; }
    public long              getWorldDay()    { return worldDay; }

    /* ── NBT serialisation ─────────────────────────────────────────────── */

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_25927("id",             id);
        tag.method_10582("title",        title);
        tag.method_10582("description",  description);
        tag.method_10582("category",     category.name());
        // A null dimension is saved as the overworld id, so after a reload the dimension is no
        // longer null.
        tag.method_10582("dimension",    dimension != null ? dimension : "minecraft:overworld");
        // Each coordinate falls back to 0 when pos is null, so an event with no position saves as
        // 0, 0, 0.
        tag.method_10569("x",               pos != null ? pos.method_10263() : 0);
        tag.method_10569("y",               pos != null ? pos.method_10264() : 0);
        tag.method_10569("z",               pos != null ? pos.method_10260() : 0);
        tag.method_10544("timestamp",      timestamp);
        tag.method_10544("worldDay",       worldDay);
        return tag;
    }

    public static TimelineEntry fromNbt(class_2487 tag) {
        UUID id          = tag.method_25928("id") ? tag.method_25926("id") : UUID.randomUUID();
        String title     = tag.method_10558("title");
        String description = tag.method_10558("description");
        DiscoveryCategory cat = DiscoveryCategory.EVENT;
        // valueOf throws on a null name or one with no matching constant. The catch keeps EVENT,
        // so one bad tag still loads.
        try { cat = DiscoveryCategory.valueOf(tag.method_10558("category")); } catch (Exception ignored) {}
        String dimension = tag.method_10558("dimension");
        // The position is never null after loading, even for an event originally created without
        // one.
        class_2338 pos   = new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z"));
        long timestamp   = tag.method_10537("timestamp");
        long worldDay    = tag.method_10537("worldDay");
        return new TimelineEntry(id, title, description, cat, dimension, pos, timestamp, worldDay);
    }

    /* ── JSON export ───────────────────────────────────────────────────── */

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id",          id.toString());
        obj.addProperty("title",       title);
        obj.addProperty("description", description);
        obj.addProperty("category",    category.name());
        // No overworld substitution is made here, unlike in toNbt, so a null dimension is exported
        // as it is.
        obj.addProperty("dimension",   dimension);
        // Coordinates are omitted entirely when pos is null, so readers of the JSON must treat x,
        // y and z as optional.
        if (pos != null) {
            obj.addProperty("x", pos.method_10263());
            obj.addProperty("y", pos.method_10264());
            obj.addProperty("z", pos.method_10260());
        }
        obj.addProperty("timestamp",   timestamp);
        obj.addProperty("worldDay",    worldDay);
        return obj;
    }
}
