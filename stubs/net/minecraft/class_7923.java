package net.minecraft;

/**
 * Stand-in for net.minecraft.registry.Registries (Minecraft 1.21.1, intermediary class_7923): the
 * game's static registries. Here only SOUND_EVENT (minecraft:sound_event), which starts empty and
 * receives the sounds the mod registers.
 */
public final class class_7923 {
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 =
        new class_2378<>(class_2960.method_60655("minecraft", "sound_event"));

    private class_7923() {
    }
}
