package net.minecraft;

/**
 * Stand-in for net.minecraft.client.gui.screen.Screen (intermediary class_437): a screen sized to
 * the window, drawn each frame; Escape closes it.
 */
public abstract class class_437 {
    private final class_2561 title;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() { return title; }

    /** Called by the client when the screen is shown or the window changes size. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25410(class_310 client, int width, int height) {
        init(client, width, height);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** Darkens the game behind the screen with the game's vertical gradient. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Escape (256) closes the screen. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape always closes this screen; the game asks shouldCloseOnEsc first and also handles
        // Tab focus navigation.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public boolean method_25421() {
        return true;
    }
}
