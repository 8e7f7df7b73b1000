package net.minecraft;

/**
 * Stand-in for net.minecraft.network.RegistryByteBuf (Minecraft 1.21.1, intermediary class_9129):
 * the packet buffer that play payloads are coded with (in the game it also carries the registry
 * manager). Here it is a PacketByteBuf: empty to write, or over received bytes to read.
 */
public class class_9129 extends PacketByteBuf {
    /** An empty buffer to encode into. */
    public class_9129() {
        super();
    }

    /** A buffer over {@code data}, to decode from. */
    public class_9129(byte[] data) {
        super(data);
    }
}
