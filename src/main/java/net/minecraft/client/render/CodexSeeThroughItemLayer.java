package net.minecraft.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

/**
 * CODEX's own render layer for waypoint structure icons. It sits in this package to reach
 * RenderLayer's members. Each layer draws like the translucent item layer of the same texture, but
 * with the depth test off, so the icon shows through terrain.
 */
public final class CodexSeeThroughItemLayer {
    /**
     * Guarded by the synchronized get and never cleared, so it holds one layer for every texture
     * ever requested.
     */
    private static final Map<class_2960, class_1921> LAYERS = new HashMap<>();

    private CodexSeeThroughItemLayer() {
    }

    /**
     * One layer per texture, built on first use and cached, so every frame batches into the same
     * layer.
     */
    public static synchronized class_1921 get(class_2960 texture) {
        return LAYERS.computeIfAbsent(texture, tex -> {
            class_1921 base = class_1921.method_29379(tex);
            // Copies the base layer's settings. Setup runs the base setup and then turns depth
            // testing off. Clear turns it back on before the base clear, in mirrored order.
            return new class_1921("codex_see_through_item", base.method_23031(), base.method_23033(),
                    base.method_22722(), base.method_23037(), true,
                    () -> {
                        base.method_23516();
                        RenderSystem.disableDepthTest();
                    },
                    () -> {
                        RenderSystem.enableDepthTest();
                        base.method_23518();
                    });
        });
    }
}
