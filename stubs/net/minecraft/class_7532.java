package net.minecraft;

/**
 * Stand-in for net.minecraft.client.gui.PlayerSkinDrawer (Minecraft 1.21.1, intermediary
 * class_7532): draws a player's face. Without skin images here the face is a placeholder: a
 * square in a colour derived from the skin's texture id, with two dark eyes.
 */
public final class class_7532 {
    private class_7532() {
    }

    /** draw(context, textures, x, y, size) */
    public static void method_52722(class_332 context, SkinTextures textures, int x, int y, int size) {
        if (size <= 0) {
            return;
        }
        String key = (textures == null || textures.texture() == null) ? "default" : textures.texture().toString();
        context.method_25294(x, y, x + size, y + size, skinColor(key));
        // Eyes: one eighth of the face each, on the fifth row of eight, like a skin's face layout.
        int cell = Math.max(1, size / 8);
        int eyeY = y + cell * 4;
        context.method_25294(x + cell, eyeY, x + cell * 3, eyeY + cell, 0xFF14100C);
        context.method_25294(x + size - cell * 3, eyeY, x + size - cell, eyeY + cell, 0xFF14100C);
    }

    /** A stable skin tone for an id: a warm hue, fixed per id. */
    private static int skinColor(String key) {
        int h = key.hashCode();
        float hue = 0.04f + ((h & 0xFF) / 255.0f) * 0.06f;
        float sat = 0.35f + (((h >> 8) & 0xFF) / 255.0f) * 0.25f;
        float bri = 0.55f + (((h >> 16) & 0xFF) / 255.0f) * 0.35f;
        return 0xFF000000 | (java.awt.Color.HSBtoRGB(hue, sat, bri) & 0xFFFFFF);
    }
}
