/**
 * Stand-in for net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry: the codecs of the custom
 * payloads of play, one registry per direction (server to client, client to server). The host's
 * connection encodes and decodes every payload with the codec stored here for its id.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");

    private final String side;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry(String side) {
        this.side = side;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    /**
     * Returns nothing here, unlike Fabric, whose register gives back the payload type it stored.
     */
    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.containsKey(id.id())) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered for " + side);
        }
        codecs.put(id.id(), codec);
    }

    /** Host: the codec registered for that payload id, or null. */
    public synchronized class_9139<? super B, ? extends class_8710> codec(class_2960 id) {
        return codecs.get(id);
    }

    /** Host: forgets every payload type (see Event.resetAll). */
    public static void reset() {
        synchronized (PLAY_S2C) {
            PLAY_S2C.codecs.clear();
        }
        synchronized (PLAY_C2S) {
            PLAY_C2S.codecs.clear();
        }
    }
}
