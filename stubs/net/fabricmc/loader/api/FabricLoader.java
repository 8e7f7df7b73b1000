/**
 * Stand-in for net.fabricmc.loader.api.FabricLoader: tells a mod where the game directory and its
 * config folder are. The host sets the game directory (the working directory by default).
 */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static volatile Path gameDir = Paths.get("").toAbsolutePath();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Host: where the game runs; config/, saves/ and the mods' own folders go under it. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** The game directory's config folder, created when missing. */
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config directory " + dir, e);
        }
        return dir;
    }
}
