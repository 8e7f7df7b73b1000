/*
 * Checks CodexConfig.load against a config file under a temporary game directory. A missing file
 * is created, a version-1 file is migrated, and keys absent from the file leave in-memory values
 * alone. The static values a test may change are captured in instance fields, which JUnit builds
 * anew for each test, and are put back after it.
 */
package net.obnevio.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CodexConfigTest {
    @TempDir Path dir;
    private Path file;
    private final int accent = CodexConfig.accentColor;
    private final boolean sound = CodexConfig.soundEnabled;
    private final String lang = CodexConfig.language;
    private final String shape = CodexConfig.minimapShape;
    private final int size = CodexConfig.minimapSize;

    @BeforeEach
    void setUp() {
        // Points the game directory at this test's temporary folder, so load reads and writes
        // config/codex.json there.
        FabricLoader.setGameDir(dir);
        file = dir.resolve("config/codex.json");
    }

    @AfterEach
    void restore() {
        CodexConfig.accentColor = accent;
        CodexConfig.soundEnabled = sound;
        CodexConfig.language = lang;
        CodexConfig.minimapShape = shape;
        CodexConfig.minimapSize = size;
    }

    private JsonObject written() throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    // A missing config file is created from the current values.
    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        CodexConfig.load();
        JsonObject obj = written();
        // Version 2 is written even though no file, and so no version, was read.
        assertEquals(2, obj.get("configVersion").getAsInt());
        assertEquals("en_us", obj.get("language").getAsString());
        assertEquals(CodexConfig.accentColor, obj.get("accentColor").getAsInt());
        assertEquals(CodexConfig.minimapSize, obj.get("minimapSize").getAsInt());
    }

    // A version-1 file has its language reset to English and is rewritten as version 2.
    @Test
    void versionOneResetsLanguageAndRewrites() throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"configVersion\":1,\"language\":\"es_es\",\"soundEnabled\":false}");
        // Memory also holds es_es, so the en_us seen afterwards comes from the migration, while
        // soundEnabled false from the same file is still applied.
        CodexConfig.language = "es_es";
        CodexConfig.load();
        assertEquals("en_us", CodexConfig.language);
        assertFalse(CodexConfig.soundEnabled);
        JsonObject obj = written();
        assertEquals(2, obj.get("configVersion").getAsInt());
        assertEquals("en_us", obj.get("language").getAsString());
        assertFalse(obj.get("soundEnabled").getAsBoolean());
    }

    // Keys missing from the file keep their in-memory values; present ones are applied.
    @Test
    void missingKeysKeepCurrentValues() throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"configVersion\":2,\"language\":\"es_es\",\"minimapShape\":\"SQUARE\"}");
        // Values the file does not name; they must come through load unchanged.
        CodexConfig.accentColor = 0x123456;
        CodexConfig.minimapSize = 99;
        CodexConfig.load();
        assertEquals("es_es", CodexConfig.language);
        assertEquals("SQUARE", CodexConfig.minimapShape);
        assertEquals(0x123456, CodexConfig.accentColor);
        assertEquals(99, CodexConfig.minimapSize);
    }
}
