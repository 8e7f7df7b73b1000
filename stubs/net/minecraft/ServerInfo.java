package net.minecraft;

/** Stand-in for net.minecraft.client.network.ServerInfo: a multiplayer server entry. */
public class ServerInfo {
    public String name;
    public String field_3761;

    public ServerInfo(String name, String address) {
        this.name = name;
        this.field_3761 = address;
    }
}
