package net.minecraft;

import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for net.minecraft.server.world.ServerWorld (intermediary class_3218): the server's view
 * of a WorldModel, with the server's saved data and structure lookups.
 */
public class class_3218 extends World {
    private final MinecraftServer server;
    private final class_5138 structureAccessor;

    public class_3218(MinecraftServer server, WorldModel model) {
        super(model);
        this.server = server;
        this.structureAccessor = new class_5138(this);
    }

    public MinecraftServer getServer() { return server; }

    public PersistentStateManager method_17983() { return server.getPersistentStateManager(); }

    public class_5138 method_27056() { return structureAccessor; }

    @Override
    protected List<? extends Entity> players() {
        return server.method_3760().method_14571();
    }
}
