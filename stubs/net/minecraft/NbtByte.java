package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtByte (Minecraft 1.21.1): the byte number tag (type 1). Here it holds
 * the value and writes it big-endian.
 */
public final class NbtByte extends AbstractNbtNumber {
    private final byte value;

    private NbtByte(byte value) {
        this.value = value;
    }

    /**
     * Makes a new tag on every call, where the game hands out one shared cached instance for each
     * byte value.
     */
    public static NbtByte of(byte value) {
        return new NbtByte(value);
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(value);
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
        return this == o || (o instanceof NbtByte other && value == other.value);
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
