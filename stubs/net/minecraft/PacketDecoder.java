package net.minecraft;

/**
 * Stand-in for net.minecraft.network.codec.PacketDecoder (Minecraft 1.21.1): reads a value from a
 * buffer, the shape of a payload's static read method.
 *
 * @param <I> the buffer type
 * @param <T> the value type
 */
@FunctionalInterface
public interface PacketDecoder<I, T> {
    T decode(I buf);
}
