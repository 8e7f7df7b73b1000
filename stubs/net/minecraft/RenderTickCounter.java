package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.RenderTickCounter (Minecraft 1.21.1): the fraction of
 * a game tick that has passed when a frame is drawn. The host sets it before each frame.
 */
public class RenderTickCounter {
    private float tickDelta;

    /** Host: a counter at the given fraction of a tick (0..1). */
    public RenderTickCounter(float tickDelta) {
        this.tickDelta = tickDelta;
    }

    /** Host: sets the fraction of a tick for the next frame. */
    public void setTickDelta(float tickDelta) {
        this.tickDelta = tickDelta;
    }

    /**
     * getTickDelta(ignoreFreeze). The host has no tick freeze, so both answers are the same
     * fraction.
     */
    public float method_60637(boolean ignoreFreeze) {
        return tickDelta;
    }
}
