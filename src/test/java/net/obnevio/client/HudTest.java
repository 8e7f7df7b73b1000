/*
 * Drives a test game and checks the HUD against the last captured frame: its drawn text, its
 * world-space labels and per-layer vertex counts, and its pixels. Each test changes a static
 * CodexConfig flag or the client cache, then ticks so a new frame is drawn, then asserts on that
 * frame. A flag can therefore be restored right after the tick without changing what is checked.
 * Flags are put back, mostly in finally blocks, because CodexConfig is static and later tests read
 * it.
 */
package net.obnevio.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.Game;
import net.minecraft.class_1723;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.client.render.CodexSeeThroughItemLayer;
import net.obnevio.TestGame;
import net.obnevio.config.CodexConfig;
import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.obnevio.storage.CodexClientCache;

class HudTest {
    private final CodexClientCache cache = CodexClientCache.getInstance();

    private static List<String> texts(Game g) {
        return g.client().getLastFrame().texts();
    }

    private static LocationEntry waypoint(String name, String dim, int x, int y, int z) {
        return new LocationEntry(UUID.randomUUID(), name, LocationCategory.HOME, 0, dim,
                new class_2338(x, y, z), 0L, 0L, "");
    }

    /** Whether the frame still shows the sky at that GUI point (nothing of the HUD drawn there). */
    private static boolean sky(Game g, int x, int y) {
        BufferedImage image = g.client().getLastFrame().image();
        // The frame image is twice the GUI size, so GUI point (x, y) is read at pixel (2x, 2y),
        // and the alpha byte is masked off before the colour is compared.
        return (image.getRGB(x * 2, y * 2) & 0xFFFFFF) == 0x6B8FB8;
    }

    // Job 16: a discovery shows the toast with title, subtitle and rarity; none when toasts are off
    @Test
    void discoveryToast(@TempDir Path dir) throws Exception {
        Game g = TestGame.singleplayer(dir, 4);
        // Turned off before the command so that the discovery it causes draws no toast; the
        // finally block restores it even if the assertion fails.
        CodexConfig.hudToastEnabled = false;
        try {
            g.command("codex discover ancient_city");
            assertFalse(texts(g).contains("Ancient City"), texts(g).toString());
        } finally {
            CodexConfig.hudToastEnabled = true;
        }
        g.command("codex discover monument");
        assertTrue(texts(g).containsAll(List.of("◈ NEW DISCOVERY!", "Ocean Monument", "Deep Sea Temple", "Rare")),
                texts(g).toString());
        g.quit();
    }

    // Job 17: the tracked waypoint's name and distance are drawn, only in its own dimension
    @Test
    void waypointHud(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        LocationEntry home = waypoint("Home Base", "minecraft:overworld", 30, 64, 40);
        cache.addLocation(home);
        cache.setActiveWaypoint(home);
        g.tick(1);
        // The expected 50 m is the horizontal distance from x = z = 0 to (30, 40): sqrt(900 +
        // 1600) = 50.
        assertTrue(texts(g).containsAll(List.of("Home Base", "50 m")), texts(g).toString());

        CodexConfig.waypointHudEnabled = false;
        // The frame is drawn during this tick while the flag is false; the flag is restored before
        // the assertion, which reads the frame already captured.
        g.tick(1);
        CodexConfig.waypointHudEnabled = true;
        assertFalse(texts(g).contains("Home Base"));

        // Same x and z as Home Base, so only the dimension differs, and that alone must keep its
        // name off the HUD.
        LocationEntry camp = waypoint("Nether Camp", "minecraft:the_nether", 30, 64, 40);
        cache.addLocation(camp);
        cache.setActiveWaypoint(camp);
        g.tick(1);
        assertFalse(texts(g).contains("Nether Camp"), texts(g).toString());
        g.quit();
    }

    // Job 18: X Y Z, heading and biome drawn in the chosen corner; none when turned off or with F1
    @Test
    void coordinatesHud(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        g.teleport(12.5, 70, -7.5, 90);
        // X and Z are floored, not truncated: 12.5 gives 12 and -7.5 gives -8, and a heading of 90
        // reads W.
        assertTrue(texts(g).containsAll(List.of("12  70  -8  •  W 90°", "Plains")), texts(g).toString());
        // At the default TOP_RIGHT position the HUD covers GUI point (621, 30) near the top right
        // and leaves (19, 325) near the bottom left as sky.
        assertFalse(sky(g, 621, 30));
        assertTrue(sky(g, 19, 325));

        CodexConfig.minimapPosition = "BOTTOM_LEFT";
        try {
            g.tick(1);
            // After the move to BOTTOM_LEFT the two points swap: the top right is sky again and
            // the bottom left is covered.
            assertTrue(sky(g, 621, 30));
            assertFalse(sky(g, 19, 325));
        } finally {
            CodexConfig.minimapPosition = "TOP_RIGHT";
        }

        CodexConfig.minimapShowCoords = false;
        g.tick(1);
        CodexConfig.minimapShowCoords = true;
        assertFalse(texts(g).contains("Plains"), texts(g).toString());
        g.key("F1");
        assertFalse(texts(g).contains("Plains"), texts(g).toString());
        g.key("F1");
        assertTrue(texts(g).contains("Plains"));
        g.quit();
    }

    // Job 19: a waypoint of the current dimension gets ring, beam, label and a see-through icon
    @Test
    void inWorldMarkers(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        cache.addLocation(waypoint("Ancient City", "minecraft:overworld", 0, 64, 40));
        cache.addLocation(waypoint("Nether Camp", "minecraft:the_nether", 0, 64, 20));
        g.tick(1);
        List<String> labels = g.client().getLastFrame().worldLabels();
        assertTrue(labels.containsAll(List.of("ANCIENT CITY", "40 m")), labels.toString());
        assertFalse(labels.contains("NETHER CAMP"));
        Map<String, Integer> vertices = g.client().getLastFrame().worldVertices();
        // Each named render layer must have received at least one vertex in the frame; a layer
        // missing from the map counts as zero.
        for (String layer : List.of("text_background", "beacon_beam", "text_background_see_through", "codex_see_through_item")) {
            assertTrue(vertices.getOrDefault(layer, 0) > 0, layer + " in " + vertices);
        }
        class_1921 iconLayer = CodexSeeThroughItemLayer.get(class_1723.field_21668);
        // Between method_23516 and method_23518 on the icon's layer, depth testing must be off in
        // RenderSystem, which lets the icon show through blocks.
        iconLayer.method_23516();
        assertFalse(RenderSystem.isDepthTestEnabled());
        iconLayer.method_23518();
        g.quit();
    }
}
