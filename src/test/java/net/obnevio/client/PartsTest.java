/*
 * Exercises two client parts on their own. The chunk map cache scans chunks on a background
 * executor into per-column colours. The two GUI buttons are drawn onto an image-backed context and
 * hit-tested. The map test polls until asynchronous scans land, and it reaches the private
 * scanExecutor by reflection to wait for work queued on it.
 */
package net.obnevio.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.Game;
import net.minecraft.WorldModel;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.obnevio.TestGame;
import net.obnevio.map.CodexChunkMapCache;
import net.obnevio.ui.components.CodexIconButton;
import net.obnevio.ui.components.CodexTabButton;

class PartsTest {

    // Job 27: loaded chunks are scanned into shaded map colours, and cleared on a dimension change
    @Test
    void chunkMapCacheShadesAndClearsOnDimensionChange(@TempDir Path dir) throws Exception {
        Game g = TestGame.remote(dir, "play.example.net");
        // Three stone columns side by side at heights 64, 65 and 63, so x = 1 stands one above x =
        // 0 and x = 2 one below it.
        g.setBlock(0, 64, 0, "stone");
        g.setBlock(1, 65, 0, "stone");
        g.setBlock(2, 63, 0, "stone");
        CodexChunkMapCache map = CodexChunkMapCache.getInstance();
        // Radius 1 around chunk (0, 0) asks for chunks -1..1 on both axes; chunk (2, 0) lies
        // outside and stays unscanned.
        map.updateSurroundings(g.client().field_1687, 0, 0, 1);
        // Scans finish on another thread, so this waits up to 500 × 10 ms = 5 s for the centre
        // chunk and two opposite corner chunks.
        for (int i = 0; i < 500 && !(map.hasChunk(0, 0) && map.hasChunk(1, 1) && map.hasChunk(-1, -1)); i++) {
            Thread.sleep(10);
        }
        assertEquals(0xFF707070, map.getBlockColor(0, 0));
        assertTrue((map.getBlockColor(1, 0) & 0xFF) > 0x70, "a higher block is lit");
        assertTrue((map.getBlockColor(2, 0) & 0xFF) < 0x70, "a lower block is shaded");
        assertEquals(0, map.getBlockColor(5, 5));
        assertTrue(map.hasChunk(1, 1) && map.hasChunk(-1, -1));
        assertFalse(map.hasChunk(2, 0));

        WorldModel nether = new WorldModel(class_2960.method_60655("minecraft", "the_nether"), 0, 256);
        // Moving to a world of another dimension empties the cache, even with radius 0 and a
        // centre far from the old chunks.
        map.updateSurroundings(new class_638(g.client(), nether), 100, 100, 0);
        assertFalse(map.hasChunk(0, 0));
        assertEquals(0, map.getBlockColor(0, 0));

        // Overworld scans still running when the player changes dimension store nothing afterwards
        map.updateSurroundings(g.client().field_1687, 0, 0, 8);
        map.updateSurroundings(new class_638(g.client(), nether), 100, 100, 0);
        Field executor = CodexChunkMapCache.class.getDeclaredField("scanExecutor");
        executor.setAccessible(true);
        CountDownLatch bothThreads = new CountDownLatch(2);
        Runnable meet = () -> {
            bothThreads.countDown();
            try { bothThreads.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        };
        // The two tasks meet at a latch of two, so they finish only while two workers run them
        // together. While both wait there, no worker is running a scan. With two workers and a
        // first-in first-out queue, every scan queued earlier has therefore ended. A single-thread
        // pool would block here forever.
        ExecutorService pool = (ExecutorService) executor.get(map);
        Future<?> first = pool.submit(meet);
        pool.submit(meet).get();
        first.get();
        // Radius 8 covers chunks -8..8 on each axis, 17 × 17 = 289 chunks, and every one of them
        // must be empty.
        for (int cx = -8; cx <= 8; cx++) {
            for (int cz = -8; cz <= 8; cz++) {
                assertFalse(map.hasChunk(cx, cz), cx + "," + cz);
            }
        }
        g.quit();
    }

    // Job 28: the icon button and the tab button draw their label and answer clicks inside only
    @Test
    void buttonsAnswerClicksInsideOnly() {
        class_332 context = new class_332(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB));
        class_327 font = new class_327();
        AtomicInteger runs = new AtomicInteger();
        // The hit box spans x 10..50 and y 10..30; the action runs only for a left click (button
        // 0) inside it.
        CodexIconButton icon = new CodexIconButton("Go", 10, 10, 40, 20, runs::incrementAndGet);
        icon.render(context, font, 0, 0);
        assertFalse(icon.mouseClicked(60, 20, 0));
        assertFalse(icon.mouseClicked(30, 5, 0));
        assertFalse(icon.mouseClicked(30, 20, 1));
        assertEquals(0, runs.get());
        assertTrue(icon.mouseClicked(30, 20, 0));
        assertEquals(1, runs.get());

        CodexTabButton tab = new CodexTabButton(2, "Maps", 100, 40, 50, 20);
        tab.render(context, font, 0, 0);
        assertTrue(tab.mouseClicked(120, 50, 0));
        // The tab spans x 100..150 and y 40..60; x = 99 is just left of it and y = 61 just below
        // it.
        assertFalse(tab.mouseClicked(99, 50, 0));
        assertFalse(tab.mouseClicked(120, 61, 0));
        assertTrue(context.getDrawnTexts().containsAll(java.util.List.of("Go", "Maps")));
    }
}
