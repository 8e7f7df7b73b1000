package net.minecraft;

import org.joml.Quaternionf;

/**
 * Stand-in for net.minecraft.client.render.Camera (Minecraft 1.21.1): where the frame is seen
 * from. The host builds one per frame from the player's eye position and look angles.
 */
public class Camera {
    private final class_243 pos;
    private final Quaternionf rotation;

    /**
     * Host: a camera at {@code pos} looking along yaw (degrees, 0 = towards +Z, 90 = towards -X)
     * and pitch (degrees, positive looks down).
     */
    public Camera(class_243 pos, float yaw, float pitch) {
        this.pos = pos;
        // Camera space looks along -Z with +Y up. Turning it by (180 - yaw) about Y points -Z at
        // the yaw direction; turning by -pitch about X tips it down for a positive pitch.
        this.rotation = new Quaternionf().rotationYXZ(
                (float) Math.PI - (float) Math.toRadians(yaw), -(float) Math.toRadians(pitch), 0.0f);
    }

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** The rotation from camera space into world space. */
    public Quaternionf getRotation() {
        return rotation;
    }
}
