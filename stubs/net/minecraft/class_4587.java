package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Stand-in for net.minecraft.client.util.math.MatrixStack (Minecraft 1.21.1, intermediary
 * class_4587): a stack of transforms over JOML matrices. Each entry holds the position matrix and
 * the matching normal matrix; translate, scale and multiply change the top entry, push copies it
 * and pop drops it.
 */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    /** Host: a stack holding one identity entry. */
    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** pop */
    public void method_22909() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("MatrixStack popped more often than pushed");
        }
        stack.removeLast();
    }

    /** translate(double, double, double) */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    /** translate(float, float, float) */
    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    /** scale(x, y, z); normals get the inverse scale (a uniform scale only flips them when negative). */
    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.getLast();
        top.position.scale(x, y, z);
        // Uniform here means equal signed parts. For a zero part, the game still divides by it
        // when it builds the normal matrix, but this stub leaves the normal matrix unchanged.
        if (x == y && y == z) {
            if (x < 0.0f) {
                top.normal.scale(-1.0f);
            }
        } else if (x != 0.0f && y != 0.0f && z != 0.0f) {
            top.normal.scale(1.0f / x, 1.0f / y, 1.0f / z);
        }
    }

    /** multiply(Quaternionf): rotates the top entry. */
    public void method_22907(Quaternionf rotation) {
        class_4665 top = stack.getLast();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** isEmpty: true when only the base entry is left, so every push has been popped. */
    public boolean isEmpty() {
        return stack.size() == 1;
    }

    /**
     * Stand-in for MatrixStack.Entry (intermediary class_4587.class_4665): one position matrix
     * and its normal matrix.
     */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() {
            return position;
        }

        public Matrix3f getNormalMatrix() {
            return normal;
        }
    }
}
