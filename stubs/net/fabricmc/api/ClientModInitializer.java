/**
 * Stand-in for net.fabricmc.api.ClientModInitializer: a mod's client entry point ("client" in
 * fabric.mod.json), which the loader calls once on the client after every common entry point.
 */
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
