package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.OverlayTexture (Minecraft 1.21.1, intermediary
 * class_4608): the packed overlay coordinate for "no overlay" (u 0, v 10, packed as v << 16 | u).
 */
public final class class_4608 {
    /** DEFAULT_UV: no hurt flash, no white flash. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {
    }
}
