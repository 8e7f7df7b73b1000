/**
 * Stand-in for net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper: registers a mod's
 * key bindings with the game's controls. The host presses the registered bindings by key code.
 */
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /** Adds the binding to the controls and returns it; two bindings may not share a translation key. */
    public static synchronized class_304 registerKeyBinding(class_304 keyBinding) {
        for (class_304 existing : REGISTERED) {
            if (existing.getTranslationKey().equals(keyBinding.getTranslationKey())) {
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: "
                        + keyBinding.getTranslationKey());
            }
        }
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    /** Host: every binding registered so far, in order. */
    public static synchronized List<class_304> getRegistered() {
        return List.copyOf(REGISTERED);
    }

    /** Host: forgets every binding (see Event.resetAll). */
    public static synchronized void reset() {
        REGISTERED.clear();
    }
}
