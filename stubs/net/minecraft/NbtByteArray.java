package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for net.minecraft.nbt.NbtByteArray (Minecraft 1.21.1): the array-of-byte tag (type 7). Here it
 * holds the array and writes its length then its values big-endian.
 */
public final class NbtByteArray implements NbtElement {
    private final byte[] value;

    public NbtByteArray(byte[] value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public byte[] getByteArray() {
        return value;
    }

    @Override
    public byte getType() {
        return 7;
    }

    @Override
    public NbtElement copy() {
        return new NbtByteArray(value.clone());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value.length);
        for (byte v : value) {
            output.writeByte(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtByteArray other && Arrays.equals(value, other.value));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(value[i]);
        }
        return sb.append(']').toString();
    }
}
