/**
 * Stand-in for net.fabricmc.api.ModInitializer: a mod's common entry point ("main" in
 * fabric.mod.json), which the loader calls once at start on client and server.
 */
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
