package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.registry.RegistryKey (Minecraft 1.21.1, intermediary class_5321): the
 * key of a value in a registry, made of the registry's id and the value's id. Here it holds the two
 * ids and compares by them.
 *
 * @param <T> the type of the registered value
 */
public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = Objects.requireNonNull(registry, "registry");
        this.value = Objects.requireNonNull(value, "value");
    }

    /** Key of {@code value} in the registry whose id is {@code registry}. */
    public static <T> class_5321<T> of(class_2960 registry, class_2960 value) {
        return new class_5321<>(registry, value);
    }

    /** getValue: the id of the value inside its registry. */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_5321<?> other)) return false;
        return registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
