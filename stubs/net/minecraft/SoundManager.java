package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for net.minecraft.client.sound.SoundManager: nothing is heard here, so each sound
 * played is printed and kept in order.
 */
public class SoundManager {
    private final List<class_2960> played = new CopyOnWriteArrayList<>();

    public void method_4873(class_1109 sound) {
        class_2960 id = sound.getSound().getId();
        played.add(id);
        System.out.println("[sound] " + id);
    }

    public List<class_2960> getPlayed() { return played; }
}
