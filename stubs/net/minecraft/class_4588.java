package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Stand-in for net.minecraft.client.render.VertexConsumer (Minecraft 1.21.1, intermediary
 * class_4588): receives vertices one attribute at a time. A vertex starts with a position call
 * and takes its colour, texture, overlay, light and normal from the calls after it. The
 * convenience forms transform or unpack their arguments and hand on to the seven basic calls.
 */
public interface class_4588 {
    /** vertex(x, y, z): starts a vertex at that position. */
    class_4588 method_22912(float x, float y, float z);

    /** color(red, green, blue, alpha), each 0..255. */
    class_4588 method_1336(int red, int green, int blue, int alpha);

    /** texture(u, v) */
    class_4588 method_22913(float u, float v);

    /** overlay(u, v) */
    class_4588 method_60796(int u, int v);

    /** light(u, v): block light and sky light. */
    class_4588 method_22921(int u, int v);

    /** normal(x, y, z) */
    class_4588 method_22914(float x, float y, float z);

    /** vertex(matrix, x, y, z): the point transformed by the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector4f p = matrix.transform(new Vector4f(x, y, z, 1.0f));
        return method_22912(p.x, p.y, p.z);
    }

    /** vertex(entry, x, y, z): the point transformed by the entry's position matrix. */
    default class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        return method_22918(entry.method_23761(), x, y, z);
    }

    /** color(red, green, blue, alpha), each 0..1. */
    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336((int) (red * 255.0f), (int) (green * 255.0f), (int) (blue * 255.0f), (int) (alpha * 255.0f));
    }

    /** color(argb) */
    default class_4588 method_39415(int argb) {
        return method_1336(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** light(packed): low 16 bits block light, high 16 bits sky light. */
    default class_4588 method_60803(int light) {
        return method_22921(light & 0xFFFF, light >> 16 & 0xFFFF);
    }

    /** overlay(packed): low 16 bits u, high 16 bits v. */
    default class_4588 method_22922(int overlay) {
        return method_60796(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
    }

    /** normal(entry, x, y, z): the normal turned by the entry's normal matrix and made unit length. */
    default class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        Matrix3f normalMatrix = entry.getNormalMatrix();
        Vector3f n = normalMatrix.transform(new Vector3f(x, y, z));
        // A zero-length normal is passed on as zeros here, because JOML's normalize would turn it
        // into NaN components.
        if (n.lengthSquared() > 0.0f) {
            n.normalize();
        }
        return method_22914(n.x, n.y, n.z);
    }
}
