/**
 * Stand-in for net.minecraft.client.util.InputUtil (Minecraft 1.21.1, intermediary class_3675):
 * here only its nested key type, class_307 (InputUtil.Type).
 */
package net.minecraft;

public class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type: KEYSYM (field_1668), SCANCODE (field_1671), MOUSE (field_1672). */
    public enum class_307 {
        field_1668,
        field_1671,
        field_1672
    }
}
