package net.minecraft;

/** Stand-in for net.minecraft.client.util.Window: the window's GUI-scaled size. */
public class Window {
    private int scaledWidth;
    private int scaledHeight;
    private final int scaleFactor;

    public Window(int scaledWidth, int scaledHeight, int scaleFactor) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.scaleFactor = scaleFactor;
    }

    public int method_4486() { return scaledWidth; }

    public int method_4502() { return scaledHeight; }

    /**
     * A fixed int here; the game's scale factor is a double that can change.
     */
    public int getScaleFactor() { return scaleFactor; }

    public void setScaledSize(int width, int height) {
        this.scaledWidth = width;
        this.scaledHeight = height;
    }
}
