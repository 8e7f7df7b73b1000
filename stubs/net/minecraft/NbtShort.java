package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtShort (Minecraft 1.21.1): the short number tag (type 2). Here it holds
 * the value and writes it big-endian.
 */
public final class NbtShort extends AbstractNbtNumber {
    private final short value;

    private NbtShort(short value) {
        this.value = value;
    }

    public static NbtShort of(short value) {
        return new NbtShort(value);
    }

    @Override
    public byte getType() {
        return 2;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeShort(value);
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtShort other && value == other.value);
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value + "s";
    }
}
