/**
 * Stand-in for net.fabricmc.fabric.api.event.Event: a hook that mods register listeners on and
 * the game fires through the invoker, which calls every listener in the order they registered.
 *
 * Host: resetAll() forgets everything mods registered with the Fabric API stand-in (every event's
 * listeners, payload types, payload receivers, key bindings, the client command dispatcher), so a
 * test can start a fresh game and initialise the mod again in the same process.
 */
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();

    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private volatile T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        rebuildInvoker();
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /**
     * Phases are absent here: listeners run only in the order they registered, unlike Fabric,
     * where register(phase, listener) can reorder them.
     */
    public synchronized void register(T listener) {
        if (listener == null) {
            throw new NullPointerException("Tried to register a null listener");
        }
        listeners.add(listener);
        rebuildInvoker();
    }

    /** Calls every listener registered so far. */
    public T invoker() {
        return invoker;
    }

    /** Host: a fresh start, see the class comment. */
    public static void resetAll() {
        List<Event<?>> events;
        synchronized (ALL) {
            events = new ArrayList<>(ALL);
        }
        for (Event<?> event : events) {
            event.clear();
        }
        PayloadTypeRegistry.reset();
        ServerPlayNetworking.reset();
        ClientPlayNetworking.reset();
        KeyBindingHelper.reset();
        ClientCommandManager.reset();
    }

    private synchronized void clear() {
        listeners.clear();
        rebuildInvoker();
    }

    @SuppressWarnings("unchecked")
    private void rebuildInvoker() {
        T[] array = (T[]) Array.newInstance(type, listeners.size());
        invoker = invokerFactory.apply(listeners.toArray(array));
    }
}
