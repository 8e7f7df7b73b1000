package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.RenderPhase (Minecraft 1.21.1, intermediary
 * class_4668): a named piece of render state with the action that sets it up before drawing and
 * the one that clears it afterwards.
 */
public class class_4668 {
    private final String name;
    private final Runnable beginAction;
    private final Runnable endAction;

    public class_4668(String name, Runnable beginAction, Runnable endAction) {
        this.name = name;
        this.beginAction = beginAction;
        this.endAction = endAction;
    }

    /** startDrawing: runs the set-up action. */
    public void method_23516() {
        if (beginAction != null) {
            beginAction.run();
        }
    }

    /** endDrawing: runs the clean-up action. */
    public void method_23518() {
        if (endAction != null) {
            endAction.run();
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
