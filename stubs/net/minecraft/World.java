package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for net.minecraft.world.World (with the WorldView, BlockView, EntityView and
 * HeightLimitView members the mod calls). A view over a shared WorldModel: the server world and
 * the client world of one dimension read and change the same model.
 */
public abstract class World implements BlockView {
    public static final class_2960 DIMENSION_REGISTRY = class_2960.method_60655("minecraft", "dimension");
    public static final class_2960 BIOME_REGISTRY = class_2960.method_60655("minecraft", "worldgen/biome");
    /** Chunks this many chunks or fewer from a player count as loaded. */
    public static final int VIEW_DISTANCE = 8;

    protected final WorldModel model;

    protected World(WorldModel model) {
        this.model = model;
    }

    public WorldModel getModel() { return model; }

    /** The players this side of the game has in the world; they decide which chunks are loaded. */
    protected abstract List<? extends Entity> players();

    public class_5321<World> method_27983() {
        return class_5321.of(DIMENSION_REGISTRY, model.dimension);
    }

    public long method_8510() { return model.getTime(); }

    public long method_8532() { return model.getTimeOfDay(); }

    public class_2338 method_43126() { return model.getSpawnPos(); }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        // One biome per chunk column here; the game keeps one per 4x4x4 block cell.
        class_2960 id = model.getBiome(pos.method_10263() >> 4, pos.method_10260() >> 4);
        return class_6880.of(class_5321.of(BIOME_REGISTRY, id), model.biomeInstance(id));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return model.getBlock(pos).getDefaultState();
    }

    public <T> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : model.getEntities()) {
            if (entityClass.isInstance(e) && box.intersects(e.method_5829())) {
                T t = entityClass.cast(e);
                if (predicate.test(t)) found.add(t);
            }
        }
        return found;
    }

    public int method_31607() { return model.getBottomY(); }

    public int method_31600() { return model.getTopY(); }

    /** Y just above the top block of the column that the heightmap type counts. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = model.highestY(x, z, type::counts);
        return Math.max(top + 1, model.getBottomY());
    }

    public boolean method_8393(int chunkX, int chunkZ) {
        for (Entity p : players()) {
            int pcx = p.method_31477() >> 4;
            int pcz = p.method_31479() >> 4;
            if (Math.abs(pcx - chunkX) <= VIEW_DISTANCE && Math.abs(pcz - chunkZ) <= VIEW_DISTANCE) return true;
        }
        return false;
    }

    public DynamicRegistryManager method_30349() { return model.getRegistries(); }
}
