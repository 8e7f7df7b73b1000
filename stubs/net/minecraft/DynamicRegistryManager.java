package net.minecraft;

/**
 * Stand-in for net.minecraft.registry.DynamicRegistryManager: the world's registries. Here it
 * holds the structure registry, which learns each structure kind the host places.
 */
public class DynamicRegistryManager {
    private final class_2378<class_3195> structures =
            new class_2378<>(class_7924.field_41246.method_29177());

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        if (key.method_29177().equals(class_7924.field_41246.method_29177())) {
            return (class_2378<E>) structures;
        }
        throw new IllegalStateException("Missing registry: " + key);
    }

    public class_2378<class_3195> structures() { return structures; }
}
