package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtFloat (Minecraft 1.21.1): the float number tag (type 5). Here it holds
 * the value and writes it big-endian.
 */
public final class NbtFloat extends AbstractNbtNumber {
    private final float value;

    private NbtFloat(float value) {
        this.value = value;
    }

    public static NbtFloat of(float value) {
        return new NbtFloat(value);
    }

    @Override
    public byte getType() {
        return 5;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeFloat(value);
    }

    @Override
    public long longValue() {
        return (long) Math.floor(value);
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtFloat other && Float.compare(value, other.value) == 0);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
