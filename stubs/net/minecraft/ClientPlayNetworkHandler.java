package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for net.minecraft.client.network.ClientPlayNetworkHandler: the client end of the
 * connection, with the player's profile and the server entry it was opened from.
 */
public class ClientPlayNetworkHandler {
    private final ClientConnection connection;
    private final GameProfile profile;
    private final ServerInfo serverInfo;

    public ClientPlayNetworkHandler(ClientConnection connection, GameProfile profile, ServerInfo serverInfo) {
        this.connection = connection;
        this.profile = profile;
        this.serverInfo = serverInfo;
    }

    public GameProfile method_2879() { return profile; }

    /** The multiplayer entry this connection came from; null in singleplayer. */
    public ServerInfo method_45734() { return serverInfo; }

    public ClientConnection method_48296() { return connection; }
}
