package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for net.minecraft.world.PersistentStateManager: keeps the loaded states of a world by
 * id, reads each one from <world>/data/<id>.dat (gzip NBT with the state under "data") the first
 * time it is asked for, and writes the dirty ones back on save.
 */
public class PersistentStateManager {
    /**
     * A fixed lookup with no members, where the game passes the server's registry lookup.
     */
    private static final class_7225.class_7874 LOOKUP = new class_7225.class_7874() { };
    private final Path dataDir;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public PersistentStateManager(Path dataDir) {
        this.dataDir = dataDir;
    }

    public synchronized <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = method_20786(type, id);
        if (state == null) {
            state = type.constructor().get();
            loaded.put(id, state);
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = fileOf(id);
            if (!Files.exists(file)) return null;
            try {
                class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
                // Unlike the game, no data fixing is done here: the type's DataFixTypes is never
                // used.
                state = type.deserializer().apply(root.method_10562("data"), LOOKUP);
            } catch (Exception e) {
                throw new IllegalStateException("Could not read saved data " + file, e);
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** Writes every dirty state to its file. */
    public synchronized void save() {
        for (Map.Entry<String, class_18> e : loaded.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            class_2487 root = new class_2487();
            root.method_10566("data", e.getValue().method_75(new class_2487(), LOOKUP));
            root.method_10569("DataVersion", 3955);
            try {
                Files.createDirectories(dataDir);
                class_2507.method_30614(root, fileOf(e.getKey()));
            } catch (IOException ex) {
                // The game logs a failed save and goes on; this stub throws.
                throw new IllegalStateException("Could not save " + e.getKey(), ex);
            }
            e.getValue().setDirty(false);
        }
    }

    private Path fileOf(String id) {
        return dataDir.resolve(id + ".dat");
    }
}
