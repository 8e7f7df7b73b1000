package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Stand-in for net.minecraft.client.render.RenderLayer (Minecraft 1.21.1, intermediary
 * class_1921): a render phase with a vertex format and draw mode, which vertices are batched by.
 * The factories hand out one layer per set of arguments; their set-up and clean-up actions switch
 * the {@link RenderSystem} state (blending, depth test) that the layer draws with.
 */
public class class_1921 extends class_4668 {
    private static final Map<Object, class_1921> LAYERS = new HashMap<>();

    private final class_293 vertexFormat;
    private final class_293.class_5596 drawMode;
    private final int expectedBufferSize;
    private final boolean hasCrumbling;

    public class_1921(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
            boolean hasCrumbling, boolean translucent, Runnable startAction, Runnable endAction) {
        super(name, startAction, endAction);
        this.vertexFormat = vertexFormat;
        this.drawMode = drawMode;
        this.expectedBufferSize = expectedBufferSize;
        this.hasCrumbling = hasCrumbling;
    }

    /** getExpectedBufferSize */
    public int method_22722() {
        return expectedBufferSize;
    }

    /** getVertexFormat */
    public class_293 method_23031() {
        return vertexFormat;
    }

    /** getDrawMode */
    public class_293.class_5596 method_23033() {
        return drawMode;
    }

    /** hasCrumbling */
    public boolean method_23037() {
        return hasCrumbling;
    }

    /** getTextBackground: blended quads behind text, depth tested. */
    public static class_1921 method_49045() {
        // These layers only switch blending on and set no blend function, unlike the game's
        // translucent layers, which also set source-alpha blending.
        return cached("text_background", () -> new class_1921("text_background", class_293.POSITION_COLOR_LIGHT,
                class_293.class_5596.QUADS, 256, false, true,
                RenderSystem::enableBlend,
                RenderSystem::disableBlend));
    }

    /** getTextBackgroundSeeThrough: like the text background, with the depth test off while it draws. */
    public static class_1921 method_49046() {
        return cached("text_background_see_through", () -> new class_1921("text_background_see_through",
                class_293.POSITION_COLOR_LIGHT, class_293.class_5596.QUADS, 256, false, true,
                () -> {
                    RenderSystem.enableBlend();
                    RenderSystem.disableDepthTest();
                },
                () -> {
                    RenderSystem.enableDepthTest();
                    RenderSystem.disableBlend();
                }));
    }

    /** getBeaconBeam(texture, translucent): textured beam quads, blended when translucent. */
    public static class_1921 method_23592(class_2960 texture, boolean translucent) {
        return cached(List.of("beacon_beam", texture, translucent), () -> new class_1921("beacon_beam",
                class_293.POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL, class_293.class_5596.QUADS, 1536, false, true,
                () -> {
                    RenderSystem.enableDepthTest();
                    if (translucent) {
                        RenderSystem.enableBlend();
                    }
                },
                () -> {
                    if (translucent) {
                        RenderSystem.disableBlend();
                    }
                }));
    }

    /** getItemEntityTranslucentCull(texture): blended item quads, depth tested. */
    public static class_1921 method_29379(class_2960 texture) {
        return cached(List.of("item_entity_translucent_cull", texture), () -> new class_1921(
                "item_entity_translucent_cull", class_293.POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL,
                class_293.class_5596.QUADS, 1536, true, true,
                () -> {
                    RenderSystem.enableBlend();
                    RenderSystem.enableDepthTest();
                },
                RenderSystem::disableBlend));
    }

    private static synchronized class_1921 cached(Object key, Supplier<class_1921> factory) {
        return LAYERS.computeIfAbsent(key, k -> factory.get());
    }
}
