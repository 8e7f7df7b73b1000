package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtLong (Minecraft 1.21.1): the long number tag (type 4). Here it holds
 * the value and writes it big-endian.
 */
public final class NbtLong extends AbstractNbtNumber {
    private final long value;

    private NbtLong(long value) {
        this.value = value;
    }

    /**
     * Always a new tag here; the game returns shared cached tags for values from -128 to 1024.
     */
    public static NbtLong of(long value) {
        return new NbtLong(value);
    }

    @Override
    public byte getType() {
        return 4;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeLong(value);
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtLong other && value == other.value);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
