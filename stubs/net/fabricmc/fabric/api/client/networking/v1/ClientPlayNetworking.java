/**
 * Stand-in for net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking: the client's
 * handlers for payloads coming from the server (one per payload id) and sending payloads to the
 * server the client is connected to.
 *
 * The host's connection, once it has decoded a server's payload, hands it to dispatch(), which
 * calls the handler registered for its id.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ClientConnection;
import net.minecraft.ClientPlayNetworkHandler;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * Registers the handler; false (and the old handler kept) when that id has one already. The
     * payload type must be registered in PayloadTypeRegistry.playS2C() first.
     */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                       PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(id.id()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + id.id() + "\" for play S2C");
        }
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    /**
     * True only while connected to a server that handles payloads with that id (a server without
     * the mod, or no connection at all, gives false).
     */
    public static boolean canSend(class_8710.class_9154<?> id) {
        ClientConnection connection = currentConnection();
        // Fabric checks the channels the connected server declared; this stub asks this process's
        // ServerPlayNetworking instead.
        return connection != null && connection.getServer() != null && ServerPlayNetworking.hasReceiver(id.id());
    }

    public static void send(class_8710 payload) {
        ClientConnection connection = currentConnection();
        if (connection == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        connection.sendToServer(payload);
    }

    /** Host: a payload from the server arrived; its handler (if any) receives it. */
    @SuppressWarnings("unchecked")
    public static void dispatch(class_310 client, class_8710 payload) {
        PlayPayloadHandler<class_8710> handler =
                (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) {
            return;
        }
        // Fabric runs handlers on the client thread; here the handler runs on the thread calling
        // dispatch.
        handler.receive(payload, new PlayContext(client, client.field_1724, ClientPlayNetworking::send));
    }

    /** Host: forgets every handler (see Event.resetAll). */
    public static void reset() {
        RECEIVERS.clear();
    }

    private static ClientConnection currentConnection() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return null;
        }
        ClientPlayNetworkHandler handler = client.method_1562();
        return handler == null ? null : handler.method_48296();
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();

        PacketSender responseSender();
    }

    private record PlayContext(class_310 client, class_746 player, PacketSender responseSender) implements Context {
    }
}
