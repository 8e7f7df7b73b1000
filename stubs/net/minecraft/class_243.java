package net.minecraft;

/**
 * Stand-in for net.minecraft.util.math.Vec3d (Minecraft 1.21.1, intermediary class_243): an
 * immutable 3-D vector of doubles. Here it holds x/y/z and does the distance, dot product,
 * normalising and adding the mod and the host use.
 */
public class class_243 {
    /** x */
    public final double field_1352;
    /** y */
    public final double field_1351;
    /** z */
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    /** distanceTo */
    public double method_1022(class_243 other) {
        double dx = other.field_1352 - field_1352;
        double dy = other.field_1351 - field_1351;
        double dz = other.field_1350 - field_1350;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** dotProduct */
    public double method_1026(class_243 other) {
        return field_1352 * other.field_1352 + field_1351 * other.field_1351 + field_1350 * other.field_1350;
    }

    /** normalize: unit vector in the same direction; a (near) zero vector gives the zero vector. */
    public class_243 method_1029() {
        double length = Math.sqrt(lengthSquared());
        if (length < 1.0E-5) {
            return new class_243(0.0, 0.0, 0.0);
        }
        return new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
    }

    public class_243 add(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public double lengthSquared() {
        return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_243 other)) return false;
        return Double.compare(field_1352, other.field_1352) == 0
            && Double.compare(field_1351, other.field_1351) == 0
            && Double.compare(field_1350, other.field_1350) == 0;
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(field_1352);
        h = 31 * h + Double.doubleToLongBits(field_1351);
        h = 31 * h + Double.doubleToLongBits(field_1350);
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }
}
