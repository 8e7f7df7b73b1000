package net.minecraft;

/**
 * Stand-in for net.minecraft.network.codec.ValueFirstEncoder (Minecraft 1.21.1): an encoder written
 * as (value, buffer), the shape of a payload's static write method.
 *
 * @param <O> the buffer type
 * @param <T> the value type
 */
@FunctionalInterface
public interface ValueFirstEncoder<O, T> {
    void encode(T value, O buf);
}
