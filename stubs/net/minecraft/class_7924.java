package net.minecraft;

/**
 * Stand-in for net.minecraft.registry.RegistryKeys (Minecraft 1.21.1, intermediary class_7924): the
 * keys that name the game's registries. Here only STRUCTURE (minecraft:worldgen/structure), a key
 * in the root registry (minecraft:root).
 */
public final class class_7924 {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    /** STRUCTURE: the registry of world-gen structures. */
    public static final class_5321<class_2378<class_3195>> field_41246 =
        class_5321.of(ROOT, class_2960.method_60655("minecraft", "worldgen/structure"));

    private class_7924() {
    }
}
