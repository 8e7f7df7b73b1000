package net.minecraft;

import java.util.Objects;
import java.util.Optional;

/**
 * Stand-in for net.minecraft.registry.entry.RegistryEntry (Minecraft 1.21.1, intermediary
 * class_6880; an interface in the game): a value as held by a registry, with its key when it has
 * one. Here a small final holder of the key (may be null for a direct entry) and the value.
 *
 * @param <T> the type of the value
 */
public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    private class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** A reference entry: {@code key} may be null for a value outside any registry. */
    public static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>(key, value);
    }

    /** getKey */
    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }

    public T value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_6880<?> other)) return false;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return "RegistryEntry[" + (key != null ? key.method_29177() : "direct") + "=" + value + "]";
    }
}
