/**
 * Stand-in for net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking: the server's handlers
 * for payloads coming from clients (one per payload id, for every player) and sending payloads to
 * a player through that player's connection.
 *
 * The host's connection, once it has decoded a client's payload, hands it to dispatch(), which
 * calls the handler registered for its id.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ServerPlayNetworkHandler;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /**
     * Registers the handler for every player; false (and the old handler kept) when that id has
     * one already. The payload type must be registered in PayloadTypeRegistry.playC2S() first.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                       PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codec(id.id()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + id.id() + "\" for play C2S");
        }
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        ServerPlayNetworkHandler handler = player.networkHandler;
        if (handler == null) {
            throw new IllegalStateException("Cannot send a payload to a player who is not connected");
        }
        handler.getConnection().sendToClient(payload);
    }

    /** Host: whether the server handles payloads with that id. */
    public static boolean hasReceiver(class_2960 id) {
        return RECEIVERS.containsKey(id);
    }

    /** Host: a payload from that player's client arrived; its handler (if any) receives it. */
    @SuppressWarnings("unchecked")
    public static void dispatch(class_3222 player, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler =
                (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) {
            return;
        }
        handler.receive(payload, new PlayContext(player, player.method_5682(), reply -> send(player, reply)));
    }

    /** Host: forgets every handler (see Event.resetAll). */
    public static void reset() {
        RECEIVERS.clear();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();

        PacketSender responseSender();
    }

    private record PlayContext(class_3222 player, MinecraftServer server, PacketSender responseSender)
            implements Context {
    }
}
