/*
 * A place the player has saved. Its name, category, colour, description and waypoint flag can be
 * edited, while its id, dimension, position and creation times are fixed; it can also carry an
 * optional ground height. The constructor fills in a random id, the CUSTOM category, that
 * category's default colour and an empty description when those are missing. toNbt and fromNbt
 * mirror each other, but the waypoint flag and groundY are restored only when their keys are
 * present, so older tags load with the flag off and no ground height. toJson exports the same
 * keys.
 */
package net.obnevio.core;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public class LocationEntry {

    private final UUID             id;
    private String                 name;
    private LocationCategory       category;
    /**
     * A colour of 0 means "use the category default", but only in the constructor. After
     * setColor(0) the entry holds 0 in memory, yet after a save and reload it comes back as the
     * category's colour.
     */
    private int                    color;
    private final String           dimension;
    private final class_2338       pos;
    private final long             timestamp;
    private final long             worldDay;
    private String                 description;
    private boolean                activeWaypoint;
    /**
     * Boxed so that null can mean "not set". toNbt and toJson then leave the key out, and fromNbt
     * leaves it null when the key is absent.
     */
    private Double                 groundY = null;

    public LocationEntry(UUID id, String name, LocationCategory category, int color,
                         String dimension, class_2338 pos, long timestamp,
                         long worldDay, String description) {
        this.id           = id != null ? id : UUID.randomUUID();
        this.name         = name;
        this.category     = category != null ? category : LocationCategory.CUSTOM;
        // For example, colour 0 with category FARM becomes 0x10B981, while any non-zero colour is
        // kept as given.
        this.color        = color != 0 ? color : this.category.getDefaultColor();
        this.dimension    = dimension;
        this.pos          = pos;
        this.timestamp    = timestamp;
        this.worldDay     = worldDay;
        this.description  = description != null ? description : "";
        // New entries always start with the waypoint off. Only setActiveWaypoint, including the
        // call from fromNbt, turns it on.
        this.activeWaypoint = false;
    }

    public UUID             getId()             { return id; }
    public String           getName()           { return name; }
    public void             setName(String n)   { this.name = n; }
    public LocationCategory getCategory()       { return category; }
    /**
     * Neither the colour nor null is checked here. toNbt and toJson call category.name(), so
     * callers must not pass null. Changing the category does not recolour the entry.
     */
    public void             setCategory(LocationCategory c) { this.category = c; }
    public int              getColor()          { return color; }
    public void             setColor(int c)     { this.color = c; }
    public String           getDimension()      { return dimension; }
    public class_2338       getPos()            { return pos; }
    public long             getTimestamp()      { return timestamp; }
    public long             getWorldDay()       { return worldDay; }
    public String           getDescription()    { return description; }
    public void             setDescription(String d) { this.description = d != null ? d : ""; }
    public boolean          isActiveWaypoint()  { return activeWaypoint; }
    public void             setActiveWaypoint(boolean b) { this.activeWaypoint = b; }

    public Double           getGroundY()        { return groundY; }
    public void             setGroundY(Double y) { this.groundY = y; }


    /** Returns a human-readable dimension name. */
    public String getDimensionNameClean() {
        if (dimension == null) return "Overworld";
        if (dimension.contains("the_nether")) return "Nether";
        if (dimension.contains("the_end"))    return "The End";
        return "Overworld";
    }

    /* ── NBT serialisation ─────────────────────────────────────────────── */

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_25927("id",             id);
        tag.method_10582("name",         name);
        tag.method_10582("category",     category.name());
        tag.method_10569("color",           color);
        tag.method_10582("dimension",    dimension);
        tag.method_10569("x",               pos.method_10263());
        tag.method_10569("y",               pos.method_10264());
        tag.method_10569("z",               pos.method_10260());
        tag.method_10544("timestamp",      timestamp);
        tag.method_10544("worldDay",       worldDay);
        tag.method_10582("description",  description);
        tag.method_10556("activeWaypoint", activeWaypoint);
        // Written only when set, which pairs with the presence check in fromNbt so that an unset
        // value stays null after a reload.
        if (groundY != null) tag.method_10549("groundY", groundY);
        return tag;
    }

    public static LocationEntry fromNbt(class_2487 tag) {
        UUID id              = tag.method_25928("id") ? tag.method_25926("id") : UUID.randomUUID();
        String name          = tag.method_10558("name");
        // Parsed through fromString rather than valueOf, so an unknown or missing name loads as
        // CUSTOM instead of throwing.
        LocationCategory cat = LocationCategory.fromString(tag.method_10558("category"));
        int color            = tag.method_10550("color");
        String dimension     = tag.method_10558("dimension");
        class_2338 pos       = new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z"));
        long timestamp       = tag.method_10537("timestamp");
        long worldDay        = tag.method_10537("worldDay");
        String desc          = tag.method_10558("description");
        // The entry is built first because the constructor takes no waypoint or ground-height
        // arguments. Those two values are applied afterwards.
        LocationEntry entry  = new LocationEntry(id, name, cat, color, dimension, pos, timestamp, worldDay, desc);
        // The presence check keeps the constructor's default of false for tags saved without this
        // key.
        if (tag.method_10545("activeWaypoint")) {
            entry.setActiveWaypoint(tag.method_10577("activeWaypoint"));
        }
        if (tag.method_10545("groundY")) {
            entry.setGroundY(tag.method_10574("groundY"));
        }
        return entry;
    }

    /* ── JSON export ───────────────────────────────────────────────────── */

    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("id",          id.toString());
        obj.addProperty("name",        name);
        obj.addProperty("category",    category.name());
        obj.addProperty("color",       color);
        obj.addProperty("dimension",   dimension);
        // groundY appears in the export only when it is set, matching the NBT form.
        if (groundY != null) obj.addProperty("groundY", groundY);
        obj.addProperty("x",           pos.method_10263());
        obj.addProperty("y",           pos.method_10264());
        obj.addProperty("z",           pos.method_10260());
        obj.addProperty("timestamp",   timestamp);
        obj.addProperty("worldDay",    worldDay);
        obj.addProperty("description", description);
        obj.addProperty("activeWaypoint", activeWaypoint);
        return obj;
    }
}
