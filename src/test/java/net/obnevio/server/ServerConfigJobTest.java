/*
 * Drives the mod's configuration file through a game started with op level 2. The first start
 * writes codex.json with defaults, and /codex reload reads an edited file back. A file whose
 * configVersion is below 2 has its language reset to en_us and is rewritten at version 2.
 * CodexConfig keeps its values in static fields, so the finally block restores them and later
 * tests in the same JVM do not see the edited values.
 */
package net.obnevio.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.Game;
import net.obnevio.TestGame;
import net.obnevio.config.CodexConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1 in a JVM of its own, so the mod's start is the one that finds no config file. */
class ServerConfigJobTest {

    // Job 1: defaults written when missing at start; /codex reload reads the edited file; version < 2 resets the language.
    @Test
    void configWrittenAtStartAndReadAgainOnReload(@TempDir Path dir) throws Exception {
        Game game = TestGame.singleplayer(dir, 2);
        Path file = dir.resolve("config/codex.json");
        try {
            JsonObject written = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            assertEquals(2, written.get("configVersion").getAsInt());
            assertTrue(written.get("hudToastEnabled").getAsBoolean());
            assertEquals("en_us", written.get("language").getAsString());

            // The replace only matches the exact spacing the writer produced; if that output
            // format changes, the replace does nothing and the assertFalse below fails.
            Files.writeString(file, Files.readString(file).replace("\"hudToastEnabled\": true", "\"hudToastEnabled\": false"));
            game.command("codex reload");
            assertFalse(CodexConfig.hudToastEnabled);
            assertTrue(game.client().getChat().contains("[CODEX] Configuration reloaded."));

            Files.writeString(file, "{\"configVersion\": 1, \"language\": \"es_es\", \"hudToastEnabled\": true}");
            game.command("codex reload");
            assertEquals("en_us", CodexConfig.language);
            assertTrue(CodexConfig.hudToastEnabled);
            assertEquals(2, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("configVersion").getAsInt());
        } finally {
            CodexConfig.hudToastEnabled = true;
            CodexConfig.language = "en_us";
            game.quit();
        }
    }
}
