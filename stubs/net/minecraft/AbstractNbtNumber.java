package net.minecraft;

/**
 * Stand-in for net.minecraft.nbt.AbstractNbtNumber (Minecraft 1.21.1): the common base of the
 * number tags. Here it lets a compound read any number tag as the type it is asked for, as the
 * game's typed getters do.
 */
public abstract class AbstractNbtNumber implements NbtElement {
    public abstract long longValue();

    public abstract double doubleValue();

    public int intValue() {
        return (int) longValue();
    }

    public byte byteValue() {
        return (byte) longValue();
    }
}
