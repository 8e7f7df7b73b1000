package net.minecraft;

import java.util.List;

/**
 * Stand-in for net.minecraft.client.world.ClientWorld (intermediary class_638): the client's view
 * of the same WorldModel the server sees; the client's own player decides what is loaded.
 */
public class class_638 extends World {
    private final class_310 client;

    public class_638(class_310 client, WorldModel model) {
        super(model);
        this.client = client;
    }

    @Override
    protected List<? extends Entity> players() {
        // Only the client's own player, unlike ClientWorld, which lists every loaded player.
        return client.field_1724 != null ? List.of(client.field_1724) : List.of();
    }
}
