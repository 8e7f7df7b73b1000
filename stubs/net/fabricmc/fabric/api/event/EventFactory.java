/**
 * Stand-in for net.fabricmc.fabric.api.event.EventFactory: makes an Event whose invoker is built
 * from the array of its current listeners by the given function.
 */
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    public static <T> Event<T> createArrayBacked(Class<T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
