package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.network.codec.PacketCodec (Minecraft 1.21.1, intermediary class_9139):
 * a pair of functions that write a value to a buffer and read it back. Here the interface and its
 * of(encoder, decoder) factory, which is how every payload of the mod builds its CODEC.
 *
 * @param <B> the buffer type
 * @param <V> the value type
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** PacketCodec.of: a codec from a (value, buf) encoder and a decoder. */
    static <B, V> class_9139<B, V> method_56438(ValueFirstEncoder<B, V> encoder, PacketDecoder<B, V> decoder) {
        Objects.requireNonNull(encoder, "encoder");
        Objects.requireNonNull(decoder, "decoder");
        return new class_9139<B, V>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(value, buf);
            }
        };
    }
}
