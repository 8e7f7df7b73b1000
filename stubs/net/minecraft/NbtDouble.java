package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtDouble (Minecraft 1.21.1): the double number tag (type 6). Here it holds
 * the value and writes it big-endian.
 */
public final class NbtDouble extends AbstractNbtNumber {
    private final double value;

    private NbtDouble(double value) {
        this.value = value;
    }

    public static NbtDouble of(double value) {
        return new NbtDouble(value);
    }

    @Override
    public byte getType() {
        return 6;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeDouble(value);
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
        // Uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0, unlike the game's
        // plain == comparison.
        return this == o || (o instanceof NbtDouble other && Double.compare(value, other.value) == 0);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
