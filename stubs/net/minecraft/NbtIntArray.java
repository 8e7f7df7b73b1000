package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for net.minecraft.nbt.NbtIntArray (Minecraft 1.21.1): the array-of-int tag (type 11). Here it
 * holds the array and writes its length then its values big-endian.
 */
public final class NbtIntArray implements NbtElement {
    private final int[] value;

    /**
     * A null array is refused here, while the game's constructor stores the array as given; nor is
     * this class a list of NbtInt tags.
     */
    public NbtIntArray(int[] value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public int[] getIntArray() {
        return value;
    }

    @Override
    public byte getType() {
        return 11;
    }

    @Override
    public NbtElement copy() {
        return new NbtIntArray(value.clone());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value.length);
        for (int v : value) {
            output.writeInt(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtIntArray other && Arrays.equals(value, other.value));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(value[i]);
        }
        return sb.append(']').toString();
    }
}
