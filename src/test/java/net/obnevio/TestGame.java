package net.obnevio;

import java.nio.file.Path;

import host.CodexLauncher;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.Game;

/**
 * Starts the stand-in game for a test: the mod is loaded once per JVM from fabric.mod.json, as
 * Fabric Loader does once per game process, then each test opens its own world in its own game
 * directory.
 */
public final class TestGame {
    /**
     * Set only after a successful load, so a failed load is retried by the next call.
     */
    private static boolean modLoaded;

    private TestGame() {
    }

    public static synchronized void loadMod(Path gameDir) throws Exception {
        if (modLoaded) {
            // Later tests still point Fabric Loader at their own directory, so files land in each
            // test's temp dir.
            FabricLoader.setGameDir(gameDir);
            return;
        }
        CodexLauncher.loadMod(gameDir);
        modLoaded = true;
    }

    /** A singleplayer world whose integrated server runs the mod; the player has the op level. */
    public static Game singleplayer(Path gameDir, int opLevel) throws Exception {
        loadMod(gameDir);
        return Game.singleplayer(gameDir, "Test World", opLevel);
    }

    /** A remote server without the mod at the address: only the client side runs. */
    public static Game remote(Path gameDir, String address) throws Exception {
        loadMod(gameDir);
        return Game.remote(address);
    }
}
