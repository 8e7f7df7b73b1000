package net.minecraft;

/**
 * Stand-in for net.minecraft.server.network.ServerPlayNetworkHandler: the server end of a
 * player's connection. After a respawn it points at the new player entity.
 */
public class ServerPlayNetworkHandler {
    public class_3222 field_14140;
    private final ClientConnection connection;

    public ServerPlayNetworkHandler(ClientConnection connection, class_3222 player) {
        this.connection = connection;
        this.field_14140 = player;
        player.networkHandler = this;
    }

    public ClientConnection getConnection() { return connection; }
}
