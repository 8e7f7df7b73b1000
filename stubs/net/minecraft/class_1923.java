package net.minecraft;

/**
 * Stand-in for net.minecraft.util.math.ChunkPos (Minecraft 1.21.1, intermediary class_1923): the
 * x/z of a 16x16 chunk column. Here it holds the two ints, is built from a block position by
 * shifting, and packs into a long (x in the low 32 bits, z in the high 32 bits).
 */
public class class_1923 {
    /** x */
    public final int field_9181;
    /** z */
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    /** The chunk holding a block position. */
    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** toLong(x, z) */
    public static long method_8331(int x, int z) {
        return ((long) x & 0xFFFFFFFFL) | (((long) z & 0xFFFFFFFFL) << 32);
    }

    public long toLong() {
        return method_8331(field_9181, field_9180);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_1923 other)) return false;
        return field_9181 == other.field_9181 && field_9180 == other.field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(toLong());
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
