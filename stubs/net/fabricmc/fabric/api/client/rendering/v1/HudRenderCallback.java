/**
 * Stand-in for net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback: fired by the host
 * each frame after the game's own HUD is drawn (not while the HUD is hidden), so mods draw theirs.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.RenderTickCounter;
import net.minecraft.class_332;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class,
            listeners -> (drawContext, tickCounter) -> {
                for (HudRenderCallback listener : listeners) {
                    listener.onHudRender(drawContext, tickCounter);
                }
            });

    void onHudRender(class_332 drawContext, RenderTickCounter tickCounter);
}
