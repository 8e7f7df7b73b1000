package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Stand-in for net.minecraft.registry.Registry (Minecraft 1.21.1, intermediary class_2378; an
 * interface in the game, a class here): a two-way map between ids and values, with the registry's
 * own id. Here it keeps insertion order, refuses a second value under the same id, and answers the
 * key of a registered value by identity.
 *
 * @param <T> the type of the registered values
 */
public class class_2378<T> {
    private final class_2960 registryId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idByValue = new IdentityHashMap<>();

    public class_2378(class_2960 registryId) {
        this.registryId = Objects.requireNonNull(registryId, "registryId");
    }

    /**
     * register: puts {@code value} into {@code registry} under {@code id} and returns the value.
     *
     * @throws IllegalStateException when the id or the value is already registered
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(value, "value");
        // No registry here is ever frozen; the game's registries refuse new entries once frozen
        // after startup.
        synchronized (registry) {
            if (registry.byId.containsKey(id)) {
                throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + registry.registryId);
            }
            if (registry.idByValue.containsKey(value)) {
                throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + registry.registryId);
            }
            registry.byId.put(id, value);
            registry.idByValue.put(value, id);
        }
        return value;
    }

    /** getKey: the key of a registered value, empty for a value this registry does not hold. */
    public synchronized Optional<class_5321<T>> method_29113(T value) {
        class_2960 id = idByValue.get(value);
        return id == null ? Optional.empty() : Optional.of(class_5321.of(registryId, id));
    }

    /** The value registered under {@code id}, or null. */
    public synchronized T get(class_2960 id) {
        return byId.get(id);
    }

    /** The id of a registered value, or null. */
    public synchronized class_2960 getId(T value) {
        return idByValue.get(value);
    }

    @Override
    public String toString() {
        return "Registry[" + registryId + "]";
    }
}
