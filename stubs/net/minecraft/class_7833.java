package net.minecraft;

import org.joml.Quaternionf;

/**
 * Stand-in for net.minecraft.util.math.RotationAxis (Minecraft 1.21.1, intermediary class_7833):
 * gives the rotation quaternion of an angle about one axis.
 */
@FunctionalInterface
public interface class_7833 {
    /** POSITIVE_Z: counter-clockwise about +Z seen from +Z, which is clockwise on the screen (Y down). */
    class_7833 field_40718 = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
