package net.minecraft;

/**
 * Stand-in for net.minecraft.util.math.BlockPos (Minecraft 1.21.1, intermediary class_2338; its
 * x/y/z getters and squared distance come from Vec3i): the integer position of a block. Here it
 * holds the three coordinates, compares by value and measures squared distance; the nested
 * Mutable can be moved in place and gives plain positions back.
 */
public class class_2338 {
    /** ORIGIN (0, 0, 0) */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    private int x;
    private int y;
    private int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block holding the point (floor of each coordinate). */
    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public int method_10263() {
        return x;
    }

    /** getY */
    public int method_10264() {
        return y;
    }

    /** getZ */
    public int method_10260() {
        return z;
    }

    /** getSquaredDistance: dx² + dy² + dz² between the two block positions. */
    public double method_10262(class_2338 other) {
        double dx = (double) x - other.x;
        double dy = (double) y - other.y;
        double dz = (double) z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** A position that will not change (this one, or a copy of a mutable one). */
    public class_2338 toImmutable() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2338 other)) return false;
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * x + y) + z;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }

    /**
     * Stand-in for net.minecraft.util.math.BlockPos$Mutable (intermediary class_2338$class_2339): a
     * block position that scanning loops move in place instead of allocating new ones.
     */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        /** set: moves this position and returns it. */
        public class_2339 method_10103(int x, int y, int z) {
            ((class_2338) this).setCoords(x, y, z);
            return this;
        }

        @Override
        public class_2338 toImmutable() {
            return new class_2338(method_10263(), method_10264(), method_10260());
        }
    }

    private void setCoords(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
