package net.minecraft;

import org.joml.Quaternionf;

/**
 * Stand-in for net.minecraft.client.render.entity.EntityRenderDispatcher (Minecraft 1.21.1):
 * here only its view of the camera, whose rotation billboards (name tags, labels) turn by to face
 * the viewer. The host configures it with each frame's camera.
 */
public class EntityRenderDispatcher {
    private final Quaternionf rotation = new Quaternionf();

    /** Host: a dispatcher with no camera yet (identity rotation). */
    public EntityRenderDispatcher() {
    }

    /** Host: takes the frame's camera. */
    public void configure(Camera camera) {
        if (camera != null) {
            rotation.set(camera.getRotation());
        } else {
            rotation.identity();
        }
    }

    /** getRotation: the camera's rotation. */
    public Quaternionf method_24197() {
        return rotation;
    }
}
