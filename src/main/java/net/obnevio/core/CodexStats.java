/*
 * Holds a player's running totals (discovery counts, deaths, exploration time and distance) as
 * plain mutable fields, with display formatters and two output forms. toNbt and fromNbt write and
 * read the same eight keys, so a key renamed in one must be renamed in the other, and toJson
 * exports those same keys. copyFrom overwrites an existing instance in place, so anyone holding
 * that reference sees the new values without the object being replaced. No field is validated:
 * setters and adders store whatever they are given, including negative values.
 */
package net.obnevio.core;

import com.google.gson.JsonObject;

import net.minecraft.class_2487;

/** Player codex statistics. */
public class CodexStats {

    /**
     * The counts are independent fields. Nothing here keeps totalDiscoveries equal to the sum of
     * the per-kind counts, so code that raises one count must update the others itself.
     */
    private int    totalDiscoveries   = 0;
    private int    biomesCount        = 0;
    private int    structuresCount    = 0;
    private int    locationsCount     = 0;
    private int    deathsCount        = 0;
    /**
     * Accumulated through addExplorationSeconds and read by getFormattedExplorationTime, which
     * shows only whole hours and minutes.
     */
    private long   explorationSeconds = 0L;
    /**
     * Kept as a double so that many small movements can accumulate without rounding. addDistance
     * adds its argument without any sign check.
     */
    private double distanceTraveledMeters = 0.0;
    private int    rareDiscoveriesCount   = 0;

    public int  getTotalDiscoveries()       { return totalDiscoveries; }
    public void setTotalDiscoveries(int v)   { this.totalDiscoveries = v; }

    public int  getBiomesCount()            { return biomesCount; }
    public void setBiomesCount(int v)        { this.biomesCount = v; }

    public int  getStructuresCount()        { return structuresCount; }
    public void setStructuresCount(int v)    { this.structuresCount = v; }

    public int  getLocationsCount()         { return locationsCount; }
    public void setLocationsCount(int v)     { this.locationsCount = v; }

    public int  getDeathsCount()            { return deathsCount; }
    public void setDeathsCount(int v)        { this.deathsCount = v; }

    public long getExplorationSeconds()     { return explorationSeconds; }
    public void setExplorationSeconds(long s) { this.explorationSeconds = s; }
    public void addExplorationSeconds(long s) { this.explorationSeconds += s; }

    public double getDistanceTraveledMeters()        { return distanceTraveledMeters; }
    public void   setDistanceTraveledMeters(double v){ this.distanceTraveledMeters = v; }
    public void   addDistance(double d)              { this.distanceTraveledMeters += d; }

    public int  getRareDiscoveriesCount()       { return rareDiscoveriesCount; }
    public void setRareDiscoveriesCount(int v)  { this.rareDiscoveriesCount = v; }

    /** Copies all values from another CodexStats instance in-place. */
    public void copyFrom(CodexStats other) {
        // A null source leaves this instance unchanged rather than resetting it to zeros.
        if (other == null) return;
        this.totalDiscoveries      = other.totalDiscoveries;
        this.biomesCount           = other.biomesCount;
        this.structuresCount       = other.structuresCount;
        this.locationsCount        = other.locationsCount;
        this.deathsCount           = other.deathsCount;
        this.explorationSeconds    = other.explorationSeconds;
        this.distanceTraveledMeters = other.distanceTraveledMeters;
        this.rareDiscoveriesCount  = other.rareDiscoveriesCount;
    }

    /** Returns exploration formatted as Hh Mm for display. */
    public String getFormattedExplorationTime() {
        // Integer division truncates. For example, 3725 s gives 1 hour and (3725 % 3600) / 60 =
        // 125 / 60 = 2 minutes, shown as "1h 2m". Leftover seconds are dropped, so 59 s shows as
        // "0m".
        long hours   = explorationSeconds / 3600;
        long minutes = (explorationSeconds % 3600) / 60;
        if (hours > 0) return hours + "h " + minutes + "m";
        return minutes + "m";
    }

    /** Returns distance formatted as km / m. */
    public String getFormattedDistance() {
        // From 1000 m upward the value is shown in km with one decimal, so 1530 gives "1.5 km".
        // Below that it is whole metres, and %.0f rounds, so 999.6 shows as "1000 m".
        // String.format uses the default locale, so the decimal separator can vary.
        if (distanceTraveledMeters >= 1000) {
            return String.format("%.1f km", distanceTraveledMeters / 1000.0);
        }
        return String.format("%.0f m", distanceTraveledMeters);
    }

    /* ── NBT serialisation ─────────────────────────────────────────────── */

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10569("totalDiscoveries",          totalDiscoveries);
        tag.method_10569("biomesCount",               biomesCount);
        tag.method_10569("structuresCount",           structuresCount);
        tag.method_10569("locationsCount",            locationsCount);
        tag.method_10569("deathsCount",               deathsCount);
        // The long and double fields are written with their own calls, separate from the int
        // counts. fromNbt must read each key back with the matching reader, or the types will no
        // longer line up.
        tag.method_10544("explorationSeconds",       explorationSeconds);
        tag.method_10549("distanceTraveledMeters", distanceTraveledMeters);
        tag.method_10569("rareDiscoveriesCount",      rareDiscoveriesCount);
        return tag;
    }

    /**
     * Returns a new instance instead of filling this one. To refresh an object that is already
     * shared, pass the result to copyFrom.
     */
    public static CodexStats fromNbt(class_2487 tag) {
        CodexStats s = new CodexStats();
        s.totalDiscoveries       = tag.method_10550("totalDiscoveries");
        s.biomesCount            = tag.method_10550("biomesCount");
        s.structuresCount        = tag.method_10550("structuresCount");
        s.locationsCount         = tag.method_10550("locationsCount");
        s.deathsCount            = tag.method_10550("deathsCount");
        s.explorationSeconds     = tag.method_10537("explorationSeconds");
        s.distanceTraveledMeters = tag.method_10574("distanceTraveledMeters");
        s.rareDiscoveriesCount   = tag.method_10550("rareDiscoveriesCount");
        return s;
    }

    /* ── JSON export ───────────────────────────────────────────────────── */

    public JsonObject toJson() {
        // Uses the same key names as the NBT form, so exported JSON lines up field for field with
        // the saved data.
        JsonObject obj = new JsonObject();
        obj.addProperty("totalDiscoveries",          totalDiscoveries);
        obj.addProperty("biomesCount",               biomesCount);
        obj.addProperty("structuresCount",           structuresCount);
        obj.addProperty("locationsCount",            locationsCount);
        obj.addProperty("deathsCount",               deathsCount);
        obj.addProperty("explorationSeconds",        explorationSeconds);
        obj.addProperty("distanceTraveledMeters",    distanceTraveledMeters);
        obj.addProperty("rareDiscoveriesCount",      rareDiscoveriesCount);
        return obj;
    }
}
