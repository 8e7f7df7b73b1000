/**
 * Stand-in for net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents:
 * CLIENT_STOPPING, fired by the host as the client begins to shut down.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/**
 * Only CLIENT_STOPPING is offered here; Fabric's class also has CLIENT_STARTED.
 */
public final class ClientLifecycleEvents {
    public static final Event<ClientStopping> CLIENT_STOPPING = EventFactory.createArrayBacked(ClientStopping.class,
            listeners -> client -> {
                for (ClientStopping listener : listeners) {
                    listener.onClientStopping(client);
                }
            });

    private ClientLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
