/*
 * Keeps, per chunk of the current dimension, a 16×16 grid of map colours and one of surface
 * heights, filled by background scans and read one block at a time. updateSurroundings queues a
 * scan for each chunk in a square that is not stored, not queued and accepted by
 * world.method_8393. scanChunk samples each column, shades it against its neighbours and stores
 * both arrays. A dimension change empties every map, and a scan that finishes after such a change
 * drops its result.
 */
package net.obnevio.map;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3620;
import net.minecraft.class_638;

/**
 * Cache multithread in RAM dei colori e delle altezze dei chunk per la mappa.
 * Viene svuotata a ogni cambio di dimensione.
 */
public class CodexChunkMapCache {
    private static final CodexChunkMapCache INSTANCE = new CodexChunkMapCache();
    public static CodexChunkMapCache getInstance() { return INSTANCE; }
    /**
     * Keyed by class_1923.method_8331 of the chunk coordinates; each array has 256 entries indexed
     * (dz << 4) | dx.
     */
    private final Map<Long, int[]> chunkColorMap = new ConcurrentHashMap<>();
    private final Map<Long, short[]> chunkHeightMap = new ConcurrentHashMap<>();
    
    private final ExecutorService scanExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Atlas-ChunkScanner");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });
    /**
     * Keys whose scan is queued or running, so the same chunk is never submitted twice while a
     * scan is in flight.
     */
    private final Map<Long, Boolean> pendingScans = new ConcurrentHashMap<>();
    private String currentDimension = "";
    private CodexChunkMapCache() {}
    /**
     * Uses the same lock as the store step in scanChunk, so a switch can't fall between a scan's
     * dimension check and its puts.
     */
    public synchronized void checkDimension(String dimension) {
        if (!dimension.equals(currentDimension)) {
            currentDimension = dimension;
            chunkColorMap.clear();
            chunkHeightMap.clear();
            pendingScans.clear();
        }
    }
    public void clear() {
        chunkColorMap.clear();
        chunkHeightMap.clear();
        pendingScans.clear();
    }
    /**
     * The arithmetic shift and the mask also work for negatives: worldX -1 gives chunk -1 and
     * column 15. A result of 0 means either the chunk isn't stored or its column had no colour.
     */
    public int getBlockColor(int worldX, int worldZ) {
        int cx = worldX >> 4;
        int cz = worldZ >> 4;
        long key = class_1923.method_8331(cx, cz);
        int[] colors = chunkColorMap.get(key);
        if (colors == null) return 0;
        int dx = worldX & 15;
        int dz = worldZ & 15;
        return colors[(dz << 4) | dx];
    }

    public boolean hasChunk(int chunkX, int chunkZ) { return chunkColorMap.containsKey(class_1923.method_8331(chunkX, chunkZ)); }
    /**
     * Walks a (2·radius+1)² square, e.g. 25 chunks for radius 2. The dimension check runs first,
     * so stale data is cleared before new scans are queued.
     */
    public void updateSurroundings(class_638 world, int centerChunkX, int centerChunkZ, int radius) {
        if (world == null) return;
        checkDimension(world.method_27983().method_29177().toString());
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int cx = centerChunkX + dx;
                int cz = centerChunkZ + dz;
                long key = class_1923.method_8331(cx, cz);
                if (!chunkColorMap.containsKey(key) && !pendingScans.containsKey(key) && world.method_8393(cx, cz)) {
                    // Marked before submitting; the finally clears the mark even if scanChunk
                    // throws, so a failed chunk is queued again on a later call.
                    pendingScans.put(key, true);
                    scanExecutor.submit(() -> {
                        try { scanChunk(world, cx, cz, key); } finally { pendingScans.remove(key); }
                    });
                }
            }
        }
    }
    private void scanChunk(class_638 world, int cx, int cz, long key) {
        int[] colors = new int[256];
        short[] heights = new short[256];
        class_2338.class_2339 mutable = new class_2338.class_2339();
        int startX = cx << 4;
        int startZ = cz << 4;

        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int wx = startX + dx;
                int wz = startZ + dz;
                
                int topY = world.method_8624(class_2902.class_2903.field_13202, wx, wz);
                // The sampled Y is topY - 1, so raising the top to one above world.method_31607()
                // keeps the sample from dropping below that value.
                if (topY <= world.method_31607()) topY = world.method_31607() + 1;
                heights[(dz << 4) | dx] = (short) topY;
                mutable.method_10103(wx, topY - 1, wz);
                class_2680 state = world.method_8320(mutable);
                class_3620 mapColor = state.method_26205(world, mutable);
                int rgb = mapColor.field_16011;

                // A colour of 0 counts as empty. One block lower is tried once, and if that is
                // also 0 the column stays 0 and shading skips it.
                if (rgb == 0) {
                    mutable.method_10103(wx, topY - 2, wz);
                    rgb = world.method_8320(mutable).method_26205(world, mutable).field_16011;
                }
                colors[(dz << 4) | dx] = rgb;
            }
        }
        // Ombreggiatura in base al dislivello rispetto ai blocchi vicini (ovest e nord)
        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int idx = (dz << 4) | dx;
                int rawRgb = colors[idx];
                if (rawRgb == 0) continue; 

                int curH = heights[idx];
                // Uses the higher of the west and north neighbours inside this chunk. A missing
                // neighbour on the chunk edge counts as the column's own height, so at dx 0 diff
                // is never positive.
                int prevH = dx > 0 ? heights[(dz << 4) | (dx - 1)] : curH;
                if (dz > 0) prevH = Math.max(prevH, heights[((dz - 1) << 4) | dx]);

                // Example: height 70 against neighbours 68 and 71 gives prevH 71 and diff -1. The
                // shade is then 0.85, so a red of 200 becomes 170.
                int diff = curH - prevH;
                float shade = 1.0F;
                if (diff > 0) shade = 1.15F; 
                else if (diff < 0) shade = 0.85F; 
                
                int r = Math.min(255, (int)(((rawRgb >> 16) & 0xFF) * shade));
                int g = Math.min(255, (int)(((rawRgb >> 8) & 0xFF) * shade));
                int b = Math.min(255, (int)((rawRgb & 0xFF) * shade));
                
                colors[idx] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }

        // A scan that ends after a dimension change holds the old dimension's terrain: drop it.
        synchronized (this) {
            if (!world.method_27983().method_29177().toString().equals(currentDimension)) return;
            chunkHeightMap.put(key, heights);
            chunkColorMap.put(key, colors);
        }
    }
}
