package net.minecraft;

import java.net.SocketAddress;
import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for net.minecraft.network.ClientConnection: the in-process link between the client and
 * the server it joined. Each payload is encoded with the codec registered for its id, queued, and
 * on flush decoded on the other side and handed to that side's receiver. A remote server without
 * the mod has no server object here: payloads to it are dropped, as a server without a receiver
 * ignores them.
 */
public class ClientConnection {
    private final SocketAddress address;
    private final MinecraftServer server;
    private final Deque<Runnable> toClient = new ArrayDeque<>();
    private final Deque<Runnable> toServer = new ArrayDeque<>();
    private class_310 client;
    private ServerPlayNetworkHandler serverHandler;

    public ClientConnection(SocketAddress address, MinecraftServer server) {
        this.address = address;
        this.server = server;
    }

    public SocketAddress method_10755() { return address; }

    /** The server at the other end when it runs in this process, else null. */
    public MinecraftServer getServer() { return server; }

    public void bind(class_310 client, ServerPlayNetworkHandler serverHandler) {
        this.client = client;
        this.serverHandler = serverHandler;
    }

    public synchronized void sendToClient(class_8710 payload) {
        byte[] bytes = encode(PayloadTypeRegistry.playS2C(), payload, "S2C");
        toClient.add(() -> {
            class_8710 decoded = decode(PayloadTypeRegistry.playS2C(), payload, bytes);
            ClientPlayNetworking.dispatch(client, decoded);
        });
    }

    public synchronized void sendToServer(class_8710 payload) {
        if (server == null || serverHandler == null) return;
        byte[] bytes = encode(PayloadTypeRegistry.playC2S(), payload, "C2S");
        toServer.add(() -> {
            class_8710 decoded = decode(PayloadTypeRegistry.playC2S(), payload, bytes);
            ServerPlayNetworking.dispatch(serverHandler.field_14140, decoded);
        });
    }

    public synchronized void sendChat(class_2561 message) {
        toClient.add(() -> client.receiveChat(message));
    }

    /** Delivers everything queued so far, server-bound first. */
    public void flush() {
        Runnable next;
        while ((next = poll(toServer)) != null) next.run();
        while ((next = poll(toClient)) != null) next.run();
    }

    private synchronized Runnable poll(Deque<Runnable> queue) {
        return queue.poll();
    }

    @SuppressWarnings("unchecked")
    private static byte[] encode(PayloadTypeRegistry<class_9129> registry, class_8710 payload, String side) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codec(payload.method_56479().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479().id() + " is not registered for " + side);
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return buf.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static class_8710 decode(PayloadTypeRegistry<class_9129> registry, class_8710 payload, byte[] bytes) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codec(payload.method_56479().id());
        return codec.decode(new class_9129(bytes));
    }
}
