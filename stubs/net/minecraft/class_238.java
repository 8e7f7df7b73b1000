package net.minecraft;

/**
 * Stand-in for net.minecraft.util.math.Box (Minecraft 1.21.1, intermediary class_238): an
 * axis-aligned box of doubles. Here it holds the sorted corners, grows on every side, and tests
 * points and other boxes against itself (the host uses it to find entities in an area).
 */
public class class_238 {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    /** A box between two corners given in any order. */
    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** expand: the box grown by {@code value} on all six sides. */
    public class_238 method_1014(double value) {
        return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    /** True when the point is inside (min inclusive, max exclusive). */
    public boolean contains(class_243 p) {
        return p.field_1352 >= minX && p.field_1352 < maxX
            && p.field_1351 >= minY && p.field_1351 < maxY
            && p.field_1350 >= minZ && p.field_1350 < maxZ;
    }

    /** True when the two boxes overlap with a volume (touching faces do not count). */
    public boolean intersects(class_238 other) {
        return minX < other.maxX && maxX > other.minX
            && minY < other.maxY && maxY > other.minY
            && minZ < other.maxZ && maxZ > other.minZ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_238 b)) return false;
        return Double.compare(minX, b.minX) == 0 && Double.compare(minY, b.minY) == 0
            && Double.compare(minZ, b.minZ) == 0 && Double.compare(maxX, b.maxX) == 0
            && Double.compare(maxY, b.maxY) == 0 && Double.compare(maxZ, b.maxZ) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {minX, minY, minZ, maxX, maxY, maxZ});
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
