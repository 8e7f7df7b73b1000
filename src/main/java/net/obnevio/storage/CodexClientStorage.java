/*
 * Persists the client-side codex for each server in files under the game directory's
 * codex/client_storage folder, named from the sanitized server address plus the player's UUID when
 * known. save snapshots CodexClientCache into a CodexPlayerData and writes its tag. load clears
 * the cache, picks the file, rejects data stored for another player and pushes the rest into the
 * cache. Failures in either are logged, not thrown.
 */
package net.obnevio.storage;

import java.io.File;
import java.nio.file.Path;
import java.util.UUID;

import net.obnevio.CodexMod;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;

public class CodexClientStorage {

    /**
     * Creates the folder whenever it is missing, on every call, before returning the path.
     */
    private static Path getStorageDir() {
        Path dir = FabricLoader.getInstance().getGameDir().resolve("codex").resolve("client_storage");
        File dirFile = dir.toFile();
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir;
    }

    public static String sanitizeServerAddress(String address) {
        // A null or blank address maps to "singleplayer"; otherwise "a b:c" becomes "a_b_c".
        if (address == null || address.trim().isEmpty()) {
            return "singleplayer";
        }
        // Replace characters that are invalid in filenames (allow alphanumerics, underscores, dots, and hyphens)
        return address.replaceAll("[^a-zA-Z0-9_.-]", "_");
    }

    public static File getSaveFile(String serverAddress) {
        return getSaveFile(serverAddress, null);
    }

    public static File getSaveFile(String serverAddress, UUID playerUuid) {
        String baseName = sanitizeServerAddress(serverAddress);
        // With a UUID the name is "<base>_<uuid>.dat"; without one it is "<base>.dat", the same
        // unsuffixed name that load treats as the legacy file.
        String fileName = playerUuid != null ? baseName + "_" + playerUuid + ".dat" : baseName + ".dat";
        return getStorageDir().resolve(fileName).toFile();
    }

    public static void save(String serverAddress, UUID playerUuid) {
        if (serverAddress == null || serverAddress.trim().isEmpty()) return;
        try {
            File file = getSaveFile(serverAddress, playerUuid);
            // With no UUID a random one is stored; load called without a UUID skips the owner
            // check, so such a file still loads that way.
            CodexPlayerData pData = new CodexPlayerData(playerUuid != null ? playerUuid : UUID.randomUUID());
            CodexClientCache cache = CodexClientCache.getInstance();
            pData.setDiscoveries(cache.getDiscoveries());
            pData.setLocations(cache.getLocations());
            pData.setTimeline(cache.getTimeline());
            pData.setDeaths(cache.getDeaths());
            // Stats are copied into the snapshot's own object instead of sharing the cache's
            // instance.
            pData.getStats().copyFrom(cache.getStats());
            
            class_2487 nbt = pData.toNbt();
            class_2507.method_30614(nbt, file.toPath());
        } catch (Exception e) {
            CodexMod.LOGGER.error("[CODEX] Failed to save client storage: {}", e.getMessage());
        }
    }

    public static boolean load(String serverAddress, UUID playerUuid) {
        // Clearing first means every false return leaves an empty cache rather than the previous
        // server's data.
        CodexClientCache.getInstance().clear();
        if (serverAddress == null || serverAddress.trim().isEmpty()) return false;
        try {
            File file = getSaveFile(serverAddress, playerUuid);
            if (!file.exists() && playerUuid != null) {
                // Check if legacy un-suffixed file exists and belongs to this player
                File legacyFile = getStorageDir().resolve(sanitizeServerAddress(serverAddress) + ".dat").toFile();
                // The legacy file is adopted only if its stored UUID matches; if reading it fails
                // the error is swallowed and load returns false, because the suffixed file is
                // still missing.
                if (legacyFile.exists()) {
                    try {
                        class_2487 legNbt = class_2507.method_30613(legacyFile.toPath(), class_2505.method_53898());
                        CodexPlayerData legData = CodexPlayerData.fromNbt(legNbt);
                        if (playerUuid.equals(legData.getPlayerUuid())) {
                            file = legacyFile;
                        }
                    } catch (Exception ignored) {}
                }
            }
            
            if (!file.exists()) return false;
            class_2487 nbt = class_2507.method_30613(file.toPath(), class_2505.method_53898());
            CodexPlayerData pData = CodexPlayerData.fromNbt(nbt);
            if (playerUuid != null && !playerUuid.equals(pData.getPlayerUuid())) {
                // Ignore storage file if player IDs don't match
                return false;
            }
            CodexClientCache.getInstance().updateFromData(pData);
            return true;
        } catch (Exception e) {
            // Only the exception message is logged, and the cache stays cleared.
            CodexMod.LOGGER.error("[CODEX] Failed to load client storage: {}", e.getMessage());
            return false;
        }
    }
}
