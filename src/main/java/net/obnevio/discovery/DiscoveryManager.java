/*
 * Hooks into Fabric join, disconnect, death, respawn and end-of-tick events to keep a per-player
 * codex on the server. On join the player gets the full stored record. Death details are parked in
 * static maps until the respawn, which turns them into a numbered death entry. The tick handler
 * runs time and distance tracking, then structure and biome checks, once every 20 ticks per
 * player. All handlers share the static maps keyed by player UUID, and each change to stored data
 * is followed by a call to the saved data's method_80.
 */
package net.obnevio.discovery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.obnevio.core.DeathEntry;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.TimelineEntry;
import net.obnevio.network.CodexSyncPayload;
import net.obnevio.network.DiscoveryNotifyPayload;
import net.obnevio.storage.CodexPlayerData;
import net.obnevio.storage.CodexSavedData;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_5138;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side discovery evaluation system.
 * Checks each online player once per second for structure and biome discoveries and tracks deaths and exploration stats.
 */
public class DiscoveryManager {

    // Map tracking each player's state
    private static final Map<UUID, class_243> LAST_POSITIONS = new HashMap<>();
    private static final Map<UUID, class_1923> LAST_CHUNKS = new HashMap<>();
    /**
     * Per-player tick count, started when the tick handler first sees the player, so each player's
     * once-per-second evaluation runs on its own phase rather than on one shared server tick.
     */
    private static final Map<UUID, Integer> TICK_COUNTERS = new HashMap<>();

    // Death tracking: store death info transiently while player is waiting to respawn
    private static final Map<UUID, class_2338> PENDING_DEATH_POS = new HashMap<>();
    /**
     * Filled together with PENDING_DEATH_POS in the death handler and removed together on respawn;
     * the respawn handler decides whether a death was recorded from the position entry alone.
     */
    private static final Map<UUID, String> PENDING_DEATH_CAUSE = new HashMap<>();
    private static final Map<UUID, String> PENDING_DEATH_DIM = new HashMap<>();

    public static void init() {
        // 1. Sync whole discovery database to Client on Join
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The Spawn milestone below goes only to a player whose discoveries and timeline are
            // both empty, so a returning player with any stored entry never gets a second one.
            class_3222 player = handler.field_14140;
            CodexSavedData data = CodexSavedData.getServerData(server);
            CodexPlayerData pData = data.getOrCreatePlayerData(player.method_5667());

            // Grant initial "Spawn" timeline milestone if this is a completely fresh player
            if (pData.getDiscoveries().isEmpty() && pData.getTimeline().isEmpty()) {
                // The day number is world time divided by 24000 with integer division, so a time
                // of 50000 gives day 2.
                pData.addTimelineEntry(new TimelineEntry(
                    UUID.randomUUID(),
                    "Spawn", 
                    "Began journey in world", 
                    DiscoveryCategory.EVENT,
                    player.method_37908().method_27983().method_29177().toString(),
                    player.method_24515(),
                    System.currentTimeMillis(),
                    player.method_37908().method_8532() / 24000L
                ));
                // Saved only when the milestone was added; the full sync below is sent on every
                // join either way.
                data.method_80();
            }

            // Send full discovered list
            ServerPlayNetworking.send(player, CodexSyncPayload.fromPlayerData(pData));
        });

        // 2. Clear tracker maps on Disconnect
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Because the pending death entries are dropped here, a player who dies and
            // disconnects before respawning gets no death entry for that death.
            UUID uuid = handler.field_14140.method_5667();
            LAST_POSITIONS.remove(uuid);
            LAST_CHUNKS.remove(uuid);
            TICK_COUNTERS.remove(uuid);
            PENDING_DEATH_POS.remove(uuid);
            PENDING_DEATH_CAUSE.remove(uuid);
            PENDING_DEATH_DIM.remove(uuid);
        });

        // 3. Capture death details immediately before the player dies
        ServerPlayerEvents.ALLOW_DEATH.register((player, damageSource, damageAmount) -> {
            // Any exception is swallowed and the handler still returns true, so this hook never
            // blocks a death. If the exception comes after the position was stored, the respawn
            // still logs the death, using the "Unknown causes" fallback.
            try {
                UUID uuid = player.method_5667();
                PENDING_DEATH_POS.put(uuid, player.method_24515());
                PENDING_DEATH_DIM.put(uuid, player.method_37908().method_27983().method_29177().toString());
                
                // Build the death message
                String deathMsg = player.method_6066().method_5548().getString();
                PENDING_DEATH_CAUSE.put(uuid, deathMsg);
            } catch (Exception ignored) {}
            return true;
        });

        // 4. Log death details and spawn distance when player actually respawns
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            try {
                UUID uuid = newPlayer.method_5667();
                
                // Using remove rather than get consumes the parked details, so one recorded death
                // produces at most one entry even if another respawn follows.
                class_2338 deathPos = PENDING_DEATH_POS.remove(uuid);
                String deathDim = PENDING_DEATH_DIM.remove(uuid);
                String cause = PENDING_DEATH_CAUSE.remove(uuid);
                
                // A respawn with no recorded death, or one that finds the player alive (a return
                // from the End after a totem kept them from dying), adds no death entry.
                if (deathPos != null && !alive) {
                    MinecraftServer server = newPlayer.method_5682();
                    if (server != null) {
                        CodexSavedData data = CodexSavedData.getServerData(server);
                        CodexPlayerData pData = data.getOrCreatePlayerData(uuid);
                        
                        // Death numbers count on from the stored list: with three deaths already
                        // stored, the new one is number 4.
                        int deathNum = pData.getDeaths().size() + 1;
                        class_2338 spawnPos = newPlayer.method_37908().method_43126();
                        // The square root of method_10262 between the death position and the
                        // method_43126 position is truncated to int, so a value of 10000 gives
                        // 100. That position comes from the world the player respawned in, which
                        // can differ from deathDim.
                        int distSpawn = (int) Math.sqrt(deathPos.method_10262(spawnPos));

                        DeathEntry death = new DeathEntry(
                            UUID.randomUUID(),
                            deathNum,
                            cause != null ? cause : "Unknown causes",
                            deathDim != null ? deathDim : "minecraft:overworld",
                            deathPos,
                            System.currentTimeMillis(),
                            newPlayer.method_37908().method_8532() / 24000L,
                            distSpawn
                        );

                        // After saving, the whole record is resent as a CodexSyncPayload rather
                        // than a single-entry notification.
                        pData.addDeath(death);
                        data.method_80();
                        
                        // Push updated sync to the respawned player
                        ServerPlayNetworking.send(newPlayer, CodexSyncPayload.fromPlayerData(pData));
                    }
                }
            } catch (Exception ignored) {}
        });

        // 5. Periodic evaluator loop on every server clock tick
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID uuid = player.method_5667();
                // The first tick a player is seen gives a count of 1, so the evaluation runs at
                // counts 20, 40, 60 and so on.
                int ticks = TICK_COUNTERS.getOrDefault(uuid, 0) + 1;
                TICK_COUNTERS.put(uuid, ticks);

                // Run evaluation and tracking once every 1 second (20 ticks) per player
                if (ticks % 20 == 0) {
                    // A. Time / Distance Metrics tracking
                    trackExplorationTimeAndDistance(player, server);

                    // B. Structure / Biome Discovery evaluation
                    checkPlayerDiscoveries(player, server);
                }
            }
        });
    }

    /**
     * Runs once per 20 ticks per player and adds a fixed second per call, however much real time
     * passed. Distance is the straight line between positions taken one call apart.
     */
    private static void trackExplorationTimeAndDistance(class_3222 player, MinecraftServer server) {
        UUID uuid = player.method_5667();
        class_243 curPos = player.method_19538();
        class_243 lastPos = LAST_POSITIONS.get(uuid);

        CodexSavedData data = CodexSavedData.getServerData(server);
        CodexPlayerData pData = data.getOrCreatePlayerData(uuid);

        // Add 1 second of playtime
        pData.getStats().addExplorationSeconds(1L);

        // Calculate block distance offset
        if (lastPos != null) {
            // A move of 4.3 is added, while 0.02 or 250 adds nothing.
            double delta = curPos.method_1022(lastPos);
            // Ignore tiny jitter and jumps of 200 blocks or more within one second
            if (delta > 0.05 && delta < 200.0) {
                pData.getStats().addDistance(delta);
            }
        }

        // The position is stored even when the delta was rejected, so after a long teleport the
        // next call measures from the new spot instead of counting the jump.
        LAST_POSITIONS.put(uuid, curPos);
        // Called on every pass, since the exploration seconds always change.
        data.method_80();
    }

    /**
     * Runs the structure check, then the biome check, each in its own try block, so a failure in
     * one does not skip the other. Each call adds at most one structure and one biome discovery.
     */
    public static void checkPlayerDiscoveries(class_3222 player, MinecraftServer server) {
        class_3218 world = player.method_51469();
        class_2338 playerPos = player.method_24515();
        class_1923 chunkPos = new class_1923(playerPos);
        
        UUID uuid = player.method_5667();
        CodexSavedData data = CodexSavedData.getServerData(server);
        CodexPlayerData pData = data.getOrCreatePlayerData(uuid);

        // Pre-calculate metadata for discoveries
        long worldDay = world.method_8532() / 24000L;
        class_2338 spawnPos = world.method_43126();
        int distSpawn = (int) Math.sqrt(playerPos.method_10262(spawnPos));
        String dimension = world.method_27983().method_29177().toString();

        // --- 1. STRUCTURE CHECK ---
        try {
            class_5138 accessor = world.method_27056();

            // First try to fetch the structure at the player's position
            class_3449 matchingStart = accessor.method_41413(playerPos, start -> true);

            // Three cases start the neighbour scan: no result, the result is the
            // class_3449.field_16713 constant, or method_16657 is false.
            if (matchingStart == null || matchingStart == class_3449.field_16713 || !matchingStart.method_16657()) {
                matchingStart = null;
                // Scan adjacent 3x3 chunk grid to catch structures sitting right on chunk edges
                outer:
                for (int cx = chunkPos.field_9181 - 1; cx <= chunkPos.field_9181 + 1; cx++) {
                    for (int cz = chunkPos.field_9180 - 1; cz <= chunkPos.field_9180 + 1; cz++) {
                        List<class_3449> starts = accessor.method_41035(new class_1923(cx, cz), start -> true);
                        for (class_3449 structure : starts) {
                            if (structure != null && structure.method_16657()) {
                                // Check piece intersection or bounding box
                                if (accessor.method_41033(playerPos, structure) || structure.method_14969().method_14662(playerPos)) {
                                    matchingStart = structure;
                                    break outer;
                                }
                            }
                        }
                    }
                }
            }

            // The containment test is repeated so that a start found directly at the player's
            // position must also contain them.
            if (matchingStart != null && matchingStart.method_16657()) {
                class_3341 box = matchingStart.method_14969();
                // Verify that player is actually inside the structure
                if (accessor.method_41033(playerPos, matchingStart) || box.method_14662(playerPos)) {
                    
                    // Look up structure id from registries
                    Optional<class_5321<class_3195>> keyOpt = world.method_30349().method_30530(net.minecraft.class_7924.field_41246)
                            .method_29113(matchingStart.method_16656());
                            
                    // With no registry key found, nothing is recorded for this structure.
                    if (keyOpt.isPresent()) {
                        String structId = keyOpt.get().method_29177().toString();
                        
                        // Skip mineshafts
                        if (!structId.toLowerCase().contains("mineshaft")) {
                            // Cluster keys: one discovery per structure, keyed by the chunk of its bounding box's minimum corner
                            String clusterKey = structId + "@" + (box.method_35415() >> 4) + "," + (box.method_35417() >> 4);
                            
                            // Checking hasDiscovered first skips the meta lookup and entry
                            // construction for known keys.
                            if (!pData.hasDiscovered(clusterKey)) {
                                StructureRegistryHelper.StructureMeta meta = StructureRegistryHelper.getMeta(structId);
                                
                                DiscoveryEntry discovery = new DiscoveryEntry(
                                    UUID.randomUUID(),
                                    clusterKey,
                                    meta.title(),
                                    meta.subtitle(),
                                    DiscoveryCategory.STRUCTURE,
                                    meta.rarity(),
                                    dimension,
                                    playerPos,
                                    System.currentTimeMillis(),
                                    worldDay,
                                    distSpawn,
                                    ""
                                );
                                
                                // Only a newly added entry triggers the save and a
                                // DiscoveryNotifyPayload, which carries just this entry.
                                if (pData.addDiscovery(discovery)) {
                                    data.method_80();
                                    ServerPlayNetworking.send(player, DiscoveryNotifyPayload.fromEntry(discovery));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // --- 2. BIOME CHECK ---
        try {
            // The biome holder may carry no registry key, and then nothing is recorded.
            net.minecraft.class_6880<net.minecraft.class_1959> biomeEntry = world.method_23753(playerPos);
            Optional<class_5321<net.minecraft.class_1959>> biomeKeyOpt = biomeEntry.method_40230();
            if (biomeKeyOpt.isPresent()) {
                String biomeId = biomeKeyOpt.get().method_29177().toString();
                BiomeRegistryHelper.BiomeMeta bMeta = BiomeRegistryHelper.getMeta(biomeId);
                
                if (bMeta.isNotable()) {
                    // Biome keys depend only on the biome id, so each notable biome counts once no
                    // matter where it is entered, unlike structures, which are keyed per instance.
                    String biomeKey = "biome:" + biomeId;
                    
                    if (!pData.hasDiscovered(biomeKey)) {
                        DiscoveryEntry discovery = new DiscoveryEntry(
                            UUID.randomUUID(),
                            biomeKey,
                            bMeta.title(),
                            bMeta.subtitle(),
                            DiscoveryCategory.BIOME,
                            bMeta.rarity(),
                            dimension,
                            playerPos,
                            System.currentTimeMillis(),
                            worldDay,
                            distSpawn,
                            ""
                        );
                        
                        if (pData.addDiscovery(discovery)) {
                            data.method_80();
                            ServerPlayNetworking.send(player, DiscoveryNotifyPayload.fromEntry(discovery));
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
