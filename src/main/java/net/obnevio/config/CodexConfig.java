/*
 * Holds the mod's settings as public static fields that other code reads directly. load and save
 * map these fields to codex.json in the Fabric config directory. load sets only the keys present
 * in the file, so absent keys keep their current values, and it writes a default file when none
 * exists. save always writes every field. A file whose configVersion is below 2, or missing, has
 * its language ignored and is rewritten.
 */
package net.obnevio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class CodexConfig {
    /**
     * The top bit is set, so in Java this is a negative int. save writes it to JSON as -3631554,
     * and load reads that back to the same bits.
     */
    public static int accentColor = 0xFFC8963E;
    public static boolean hudToastEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean waypointHudEnabled = true;
    public static boolean sharedAtlasEnabled = false;
    public static String language = "en_us";
    /**
     * Never assigned from the file, so every save stamps version 2; the version read from disk
     * lives only in a local inside load.
     */
    public static int configVersion = 2;

    // --- Minimapa HUD ---
    public static boolean minimapEnabled = false;   // desactivado por defecto
    public static String minimapShape = "CIRCLE";
    public static int minimapSize = 84;
    public static String minimapPosition = "TOP_RIGHT";
    public static boolean minimapShowCoords = true;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static File getConfigFile() {
        return new File(FabricLoader.getInstance().getConfigDir().toFile(), "codex.json");
    }

    /**
     * Until this runs, the fields hold the defaults above. Any read, parse or type error is
     * printed and swallowed. Fields assigned before the failure keep their new values, the rest
     * stay as they were, and the file is not rewritten.
     */
    public static void load() {
        File file = getConfigFile();
        if (!file.exists()) {
            save();
            return;
        }
        try (FileReader reader = new FileReader(file)) {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            // A file without the key counts as version 1 and takes the old-config path below.
            int version = obj.has("configVersion") ? obj.get("configVersion").getAsInt() : 1;

            if (obj.has("accentColor")) accentColor = obj.get("accentColor").getAsInt();
            if (obj.has("hudToastEnabled")) hudToastEnabled = obj.get("hudToastEnabled").getAsBoolean();
            if (obj.has("soundEnabled")) soundEnabled = obj.get("soundEnabled").getAsBoolean();
            if (obj.has("waypointHudEnabled")) waypointHudEnabled = obj.get("waypointHudEnabled").getAsBoolean();
            if (obj.has("sharedAtlasEnabled")) sharedAtlasEnabled = obj.get("sharedAtlasEnabled").getAsBoolean();

            // For versions below 2 any stored language is ignored, and the file is rewritten with
            // version 2 once every key has been read.
            if (version < 2) {
                // Old config version: reset the language to English.
                language = "en_us";
            } else if (obj.has("language")) {
                language = obj.get("language").getAsString();
            }

            if (obj.has("minimapEnabled")) minimapEnabled = obj.get("minimapEnabled").getAsBoolean();
            if (obj.has("minimapShape")) minimapShape = obj.get("minimapShape").getAsString();
            if (obj.has("minimapSize")) minimapSize = obj.get("minimapSize").getAsInt();
            if (obj.has("minimapPosition")) minimapPosition = obj.get("minimapPosition").getAsString();
            if (obj.has("minimapShowCoords")) minimapShowCoords = obj.get("minimapShowCoords").getAsBoolean();
            if (version < 2) save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole file from the current field values. A write failure is printed and
     * ignored, so callers are never told of it.
     */
    public static void save() {
        File file = getConfigFile();
        JsonObject obj = new JsonObject();
        obj.addProperty("configVersion", configVersion);
        obj.addProperty("accentColor", accentColor);
        obj.addProperty("hudToastEnabled", hudToastEnabled);
        obj.addProperty("soundEnabled", soundEnabled);
        obj.addProperty("waypointHudEnabled", waypointHudEnabled);
        obj.addProperty("sharedAtlasEnabled", sharedAtlasEnabled);
        obj.addProperty("language", language);
        obj.addProperty("minimapEnabled", minimapEnabled);
        obj.addProperty("minimapShape", minimapShape);
        obj.addProperty("minimapSize", minimapSize);
        obj.addProperty("minimapPosition", minimapPosition);
        obj.addProperty("minimapShowCoords", minimapShowCoords);

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(obj, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
