package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.sound.SoundEvent (Minecraft 1.21.1, intermediary class_3414): a sound
 * named by an id. Here it holds the id; the host's sound manager prints it when played.
 */
public final class class_3414 {
    private final class_2960 id;

    private class_3414(class_2960 id) {
        this.id = Objects.requireNonNull(id, "id");
    }

    /** SoundEvent.of(id): a sound with a variable range. */
    public static class_3414 method_47908(class_2960 id) {
        // The range is not kept here, though the game marks this sound as variable range.
        return new class_3414(id);
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + id + "]";
    }
}
