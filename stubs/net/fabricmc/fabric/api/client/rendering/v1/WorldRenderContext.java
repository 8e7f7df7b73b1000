/**
 * Stand-in for net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext: what a world render
 * listener draws with, i.e. the frame's matrix stack, vertex consumers and camera. The host's world
 * pass provides it.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.Camera;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface WorldRenderContext {
    class_4587 matrixStack();

    class_4597 consumers();

    Camera camera();
}
