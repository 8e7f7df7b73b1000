package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for net.minecraft.nbt.NbtLongArray (Minecraft 1.21.1): the array-of-long tag (type 12). Here it
 * holds the array and writes its length then its values big-endian.
 */
public final class NbtLongArray implements NbtElement {
    private final long[] value;

    public NbtLongArray(long[] value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public long[] getLongArray() {
        return value;
    }

    @Override
    public byte getType() {
        return 12;
    }

    @Override
    public NbtElement copy() {
        return new NbtLongArray(value.clone());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value.length);
        for (long v : value) {
            output.writeLong(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtLongArray other && Arrays.equals(value, other.value));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(value[i]);
        }
        return sb.append(']').toString();
    }
}
