package com.mojang.blaze3d.systems;

/**
 * Stand-in for com.mojang.blaze3d.systems.RenderSystem (Minecraft 1.21.1, blaze3d): the global
 * render state. Here there is no GPU; the state is kept in fields so that the drawing stand-ins
 * and the host can read it: the depth test (on at start) and the shader colour that {@code DrawContext} multiplies into textures.
 */
public final class RenderSystem {
    private static boolean depthTest = true;
    private static final float[] SHADER_COLOR = {1.0f, 1.0f, 1.0f, 1.0f};

    private RenderSystem() {
    }

    /** Blending is always on here: the drawing stand-ins composite source over. */
    public static void enableBlend() {
    }

    /**
     * Blending stays on in this stub, unlike Minecraft, where this call turns it off.
     */
    public static void disableBlend() {
    }

    /**
     * Selects the usual source-alpha-over-destination blending. That is the only blend function
     * here (the drawing stand-ins always composite source over), so there is nothing to switch.
     */
    public static void defaultBlendFunc() {
    }

    public static synchronized void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static synchronized void enableDepthTest() {
        depthTest = true;
    }

    public static synchronized void disableDepthTest() {
        depthTest = false;
    }

    /** Host: whether the depth test is on. */
    public static synchronized boolean isDepthTestEnabled() {
        return depthTest;
    }

    /** Host: a copy of the shader colour (red, green, blue, alpha). */
    public static synchronized float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }
}
