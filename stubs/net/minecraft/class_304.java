/**
 * Stand-in for net.minecraft.client.option.KeyBinding (Minecraft 1.21.1, intermediary class_304):
 * a named control bound to a key code. The host queues presses on it; the mod takes them one at a
 * time with wasPressed (method_1436).
 */
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    /** wasPressed: true when a press is queued, and takes that one press off the queue. */
    public synchronized boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Host: the key was pressed once. */
    public synchronized void press() {
        timesPressed++;
    }

    /** Host: the bound key code (GLFW numbering, e.g. 77 for M). */
    public int getCode() {
        return code;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    @Override
    public String toString() {
        return translationKey + " (" + type + " " + code + ", " + category + ")";
    }
}
