package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host state with no single Minecraft counterpart: the one small world of a dimension that the
 * server world (class_3218) and the client world (class_638) both look at. Nothing is generated:
 * biomes per chunk column (default minecraft:plains), blocks by position (air elsewhere),
 * entities, structure starts, time, spawn point and height range are what the host puts in.
 */
public class WorldModel {
    public static final class_2960 DEFAULT_BIOME = class_2960.method_60655("minecraft", "plains");

    public final class_2960 dimension;
    private final Map<Long, class_2960> biomes = new ConcurrentHashMap<>();
    private final Map<class_2960, class_1959> biomeInstances = new ConcurrentHashMap<>();
    private final Map<class_2338, class_2248> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final List<class_3449> structureStarts = new CopyOnWriteArrayList<>();
    private final DynamicRegistryManager registries = new DynamicRegistryManager();
    private volatile long time = 0L;
    private volatile long timeOfDay = 0L;
    private volatile class_2338 spawnPos = new class_2338(0, 64, 0);
    private final int bottomY;
    private final int topY;

    public WorldModel(class_2960 dimension, int bottomY, int topY) {
        this.dimension = dimension;
        this.bottomY = bottomY;
        this.topY = topY;
    }

    /** An overworld from y -64 up to (not including) y 320, as the game's default height range. */
    public static WorldModel overworld() {
        return new WorldModel(class_2960.method_60655("minecraft", "overworld"), -64, 320);
    }

    public class_2960 getBiome(int chunkX, int chunkZ) {
        return biomes.getOrDefault(class_1923.method_8331(chunkX, chunkZ), DEFAULT_BIOME);
    }

    public void setBiome(int chunkX, int chunkZ, class_2960 biome) {
        biomes.put(class_1923.method_8331(chunkX, chunkZ), biome);
    }

    public class_1959 biomeInstance(class_2960 id) {
        return biomeInstances.computeIfAbsent(id, k -> new class_1959());
    }

    public class_2248 getBlock(class_2338 pos) {
        return blocks.getOrDefault(pos.toImmutable(), class_2246.AIR);
    }

    public void setBlock(class_2338 pos, class_2248 block) {
        if (block == class_2246.AIR) {
            blocks.remove(pos.toImmutable());
        } else {
            blocks.put(pos.toImmutable(), block);
        }
    }

    /** Highest y in the column whose block passes the test, or bottomY - 1 when none does. */
    public int highestY(int x, int z, java.util.function.Predicate<class_2248> test) {
        int best = bottomY - 1;
        for (Map.Entry<class_2338, class_2248> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == x && p.method_10260() == z && p.method_10264() > best && test.test(e.getValue())) {
                best = p.method_10264();
            }
        }
        return best;
    }

    public List<Entity> getEntities() { return entities; }

    public void addEntity(Entity entity) { entities.add(entity); }

    public List<class_3449> getStructureStarts() { return structureStarts; }

    /**
     * Places a structure start of the given kind with one piece filling its box, and registers the
     * kind in the world's structure registry the first time it is placed.
     */
    public class_3449 placeStructure(class_2960 id, class_3341 box) {
        return placeStructure(id, box, List.of(box));
    }

    public class_3449 placeStructure(class_2960 id, class_3341 box, List<class_3341> pieces) {
        class_2378<class_3195> registry = registries.structures();
        class_3195 structure = registry.get(id);
        if (structure == null) {
            structure = class_2378.method_10230(registry, id, new class_3195());
        }
        class_3449 start = new class_3449(structure, box, pieces);
        structureStarts.add(start);
        return start;
    }

    public DynamicRegistryManager getRegistries() { return registries; }

    public long getTime() { return time; }

    public long getTimeOfDay() { return timeOfDay; }

    public void setTimeOfDay(long ticks) { this.timeOfDay = ticks; }

    /** One game tick: both clocks move on. */
    public void tick() {
        time++;
        timeOfDay++;
    }

    public class_2338 getSpawnPos() { return spawnPos; }

    public int getBottomY() { return bottomY; }

    public int getTopY() { return topY; }
}
