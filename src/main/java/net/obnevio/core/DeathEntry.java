/*
 * Immutable record of one player death: its sequence number, cause text, dimension id, block
 * position, wall-clock timestamp, in-world day and distance from spawn. The constructor
 * substitutes a random UUID and a fallback cause when those are null; every other value is stored
 * as given. toNbt and fromNbt mirror each other key by key, and toJson writes the same keys for
 * export. fromNbt goes through the constructor, so loaded data gets the same null fallbacks as new
 * entries.
 */
package net.obnevio.core;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

/** A single recorded death entry. */
public class DeathEntry {

    /**
     * Every field is final, so an entry cannot change after it is created. To edit one, build a
     * replacement.
     */
    private final UUID   id;
    private final int    deathNumber;
    private final String cause;
    private final String dimension;
    /**
     * toNbt and toJson read this position's coordinates without a null check, so callers must
     * supply a non-null pos.
     */
    private final class_2338 pos;
    private final long   timestamp;
    private final long   worldDay;
    private final int    distanceFromSpawn;

    public DeathEntry(UUID id, int deathNumber, String cause, String dimension,
                      class_2338 pos, long timestamp, long worldDay, int distanceFromSpawn) {
        // A null id is replaced with a random UUID, so every entry has an identity even when it is
        // created without one.
        this.id                = id != null ? id : UUID.randomUUID();
        this.deathNumber       = deathNumber;
        this.cause             = cause != null ? cause : "Unknown causes";
        this.dimension         = dimension;
        this.pos               = pos;
        this.timestamp         = timestamp;
        this.worldDay          = worldDay;
        this.distanceFromSpawn = distanceFromSpawn;
    }

    public UUID       getId()                { return id; }
    public int        getDeathNumber()       { return deathNumber; }
    public String     getCause()             { return cause; }
    public String     getDimension()         { return dimension; }
    public class_2338 getPos()               { return pos; }
    public long       getTimestamp()         { return timestamp; }
    public long       getWorldDay()          { return worldDay; }
    public int        getDistanceFromSpawn() { return distanceFromSpawn; }

    /** Returns a human-readable dimension name. */
    public String getDimensionNameClean() {
        // Matches substrings of the dimension id. An id containing "the_nether" gives "Nether",
        // and one containing "the_end" gives "The End". Any other id, and null, falls back to
        // "Overworld".
        if (dimension == null) return "Overworld";
        if (dimension.contains("the_nether")) return "Nether";
        if (dimension.contains("the_end"))    return "The End";
        return "Overworld";
    }

    /* ── NBT serialisation ─────────────────────────────────────────────── */

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        // The position is flattened into separate x, y and z keys, and fromNbt rebuilds the
        // class_2338 from those same three keys.
        tag.method_25927("id",             id);
        tag.method_10569("deathNumber",     deathNumber);
        tag.method_10582("cause",        cause);
        tag.method_10582("dimension",    dimension);
        tag.method_10569("x",               pos.method_10263());
        tag.method_10569("y",               pos.method_10264());
        tag.method_10569("z",               pos.method_10260());
        tag.method_10544("timestamp",      timestamp);
        tag.method_10544("worldDay",       worldDay);
        tag.method_10569("distSpawn",       distanceFromSpawn);
        return tag;
    }

    public static DeathEntry fromNbt(class_2487 tag) {
        // When the id check fails, a new random UUID is generated. Such an entry therefore gets a
        // different identity on each load until it is saved again.
        UUID id = tag.method_25928("id") ? tag.method_25926("id") : UUID.randomUUID();
        int deathNumber   = tag.method_10550("deathNumber");
        String cause      = tag.method_10558("cause");
        String dimension  = tag.method_10558("dimension");
        class_2338 pos    = new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z"));
        long timestamp    = tag.method_10537("timestamp");
        long worldDay     = tag.method_10537("worldDay");
        int distSpawn     = tag.method_10550("distSpawn");
        return new DeathEntry(id, deathNumber, cause, dimension, pos, timestamp, worldDay, distSpawn);
    }

    /* ── JSON export ───────────────────────────────────────────────────── */

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        // The UUID is exported in its string form, since JSON has no UUID type.
        obj.addProperty("id",             id.toString());
        obj.addProperty("deathNumber",     deathNumber);
        obj.addProperty("cause",          cause);
        obj.addProperty("dimension",      dimension);
        obj.addProperty("x",              pos.method_10263());
        obj.addProperty("y",              pos.method_10264());
        obj.addProperty("z",              pos.method_10260());
        obj.addProperty("timestamp",      timestamp);
        obj.addProperty("worldDay",       worldDay);
        // The key is "distSpawn" rather than the field name. The NBT form uses the same key, so
        // both must change together.
        obj.addProperty("distSpawn",      distanceFromSpawn);
        return obj;
    }
}
