/*
 * Stores every player's CodexPlayerData in one world-level saved state named "codex_data", reached
 * through the overworld's state manager. getServerData obtains it and, while it holds no players,
 * copies in the players found under the older "atlas_data" name. method_75 writes each player's
 * tag into a "players" list, and fromNbt rebuilds the map from that list, keyed by the UUID stored
 * inside each tag.
 */
package net.obnevio.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class CodexSavedData extends class_18 {
    public static final String IDENTIFIER = "codex_data";

    private final Map<UUID, CodexPlayerData> playerDataMap = new HashMap<>();

    public static class_18.class_8645<CodexSavedData> getPersistentStateType() {
        return new class_18.class_8645<>(CodexSavedData::new, CodexSavedData::fromNbt, null);
    }

    public static CodexSavedData getServerData(MinecraftServer server) {
        class_3218 overworld = server.method_30002();
        CodexSavedData data = overworld.method_17983().method_17924(getPersistentStateType(), IDENTIFIER);
        
        // Migrate old save data if new one is empty
        if (data.playerDataMap.isEmpty()) {
            // The legacy lookup may yield null, which is checked; its player records are shared
            // rather than copied, and method_80 is called once the map is filled.
            CodexSavedData legacy = overworld.method_17983().method_20786(getPersistentStateType(), "atlas_data");
            if (legacy != null && !legacy.playerDataMap.isEmpty()) {
                data.playerDataMap.putAll(legacy.playerDataMap);
                data.method_80();
            }
        }
        return data;
    }

    /**
     * method_80 is called only when a new record is created, not on lookups.
     */
    public CodexPlayerData getOrCreatePlayerData(UUID playerUuid) {
        if (playerDataMap.containsKey(playerUuid)) {
            return playerDataMap.get(playerUuid);
        }
        CodexPlayerData newPData = new CodexPlayerData(playerUuid);
        playerDataMap.put(playerUuid, newPData);
        method_80();
        return newPData;
    }

    /**
     * Returns null for an unknown player instead of creating a record.
     */
    public CodexPlayerData getPlayerData(UUID playerUuid) {
        return playerDataMap.get(playerUuid);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        class_2499 playerList = new class_2499();
        for (CodexPlayerData pData : playerDataMap.values()) {
            playerList.add(pData.toNbt());
        }
        nbt.method_10566("players", playerList);
        return nbt;
    }

    public static CodexSavedData fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        CodexSavedData data = new CodexSavedData();
        if (nbt.method_10573("players", 9)) {
            class_2499 playerList = nbt.method_10554("players", 10);
            for (int i = 0; i < playerList.size(); i++) {
                CodexPlayerData pData = CodexPlayerData.fromNbt(playerList.method_10602(i));
                // A later tag with the same UUID replaces an earlier one.
                data.playerDataMap.put(pData.getPlayerUuid(), pData);
            }
        }
        return data;
    }
}
