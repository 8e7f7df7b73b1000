package net.minecraft;

/**
 * Stand-in for net.minecraft.client.sound.PositionedSoundInstance (intermediary class_1109): a
 * sound to play (pitch and volume are not kept: nothing here plays audio).
 */
public class class_1109 {
    private final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    /** A non-positional sound in the master category. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound);
    }

    public class_3414 getSound() { return sound; }
}
