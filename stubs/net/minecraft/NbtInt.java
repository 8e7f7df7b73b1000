package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtInt (Minecraft 1.21.1): the int number tag (type 3). Here it holds
 * the value and writes it big-endian.
 */
public final class NbtInt extends AbstractNbtNumber {
    private final int value;

    private NbtInt(int value) {
        this.value = value;
    }

    /**
     * Always a new tag here; the game returns shared cached tags for values from -128 to 1024.
     */
    public static NbtInt of(int value) {
        return new NbtInt(value);
    }

    @Override
    public byte getType() {
        return 3;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value);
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
        return this == o || (o instanceof NbtInt other && value == other.value);
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value + "";
    }
}
