package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.VertexFormat (Minecraft 1.21.1, intermediary
 * class_293): the attributes each vertex of a layer carries, known here by name only. The formats
 * the stand-in layers use are constants here (in the game they live in VertexFormats).
 */
public final class class_293 {
    public static final class_293 POSITION_COLOR_LIGHT = new class_293("position_color_light");
    public static final class_293 POSITION_COLOR_TEXTURE_LIGHT = new class_293("position_color_texture_light");
    public static final class_293 POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL =
            new class_293("position_color_texture_overlay_light_normal");

    private final String name;

    private class_293(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Stand-in for VertexFormat.DrawMode (intermediary class_293.class_5596): how the vertices
     * are joined into primitives.
     */
    public enum class_5596 {
        /**
         * The game also has LINE_STRIP, DEBUG_LINES and DEBUG_LINE_STRIP.
         */
        LINES,
        TRIANGLES,
        TRIANGLE_STRIP,
        TRIANGLE_FAN,
        QUADS
    }
}
