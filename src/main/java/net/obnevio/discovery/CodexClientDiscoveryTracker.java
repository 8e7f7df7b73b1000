/*
 * Detects biome and structure discoveries on the client when CodexClientMod reports the server is
 * not modded. tick counts its calls in a static counter and does work only on every 20th: it adds
 * one exploration second and the distance moved to the cache stats, checks the biome at the
 * player's position, then runs structure heuristics. Each new find becomes a DiscoveryEntry passed
 * to registerLocalDiscovery, which adds it to CodexClientCache, shows a toast, may play a sound
 * and saves to local storage when method_1496 returns false. A find counts as new only if no
 * cached discovery has the same key.
 */
package net.obnevio.discovery;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.obnevio.CodexClientMod;
import net.obnevio.audio.CodexSounds;
import net.obnevio.config.CodexConfig;
import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.DiscoveryRarity;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexClientStorage;
import net.obnevio.ui.hud.CodexDiscoveryToast;
import net.minecraft.class_1109;
import net.minecraft.class_1545;
import net.minecraft.class_1577;
import net.minecraft.class_1604;
import net.minecraft.class_1639;
import net.minecraft.class_1640;
import net.minecraft.class_1646;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_5419;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;

public class CodexClientDiscoveryTracker {

    /**
     * Position from the previous sampled call; it is set to null whenever the client, world or
     * player is missing, so the first sample afterwards adds no distance.
     */
    private static class_243 lastClientPos = null;

    /**
     * Incremented only after the null and modded-server checks pass, so calls that return early do
     * not advance the 20-call cadence.
     */
    private static int clientTickCounter = 0;

    public static void tick(class_310 client) {
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            lastClientPos = null;
            return;
        }

        // Returning here leaves lastClientPos and the counter as they were.
        if (CodexClientMod.isServerModded()) return;
        clientTickCounter++;
        // Calls number 20, 40, 60 and so on go on to sample; the other nineteen of every twenty
        // stop here.
        if (clientTickCounter % 20 != 0) return;

        class_746 player = client.field_1724;
        class_638 world = client.field_1687;
        class_2338 playerPos = player.method_24515();
        class_243 curPos = player.method_19538();

        CodexClientCache cache = CodexClientCache.getInstance();

        // 1. Track stats client-side when the server has no mod
        cache.getStats().addExplorationSeconds(1L);
        if (lastClientPos != null) {
            double delta = curPos.method_1022(lastClientPos);
            // Only steps strictly between 0.05 and 200 count: a step of 3.5 adds 3.5, while a step
            // of 250 adds nothing.
            if (delta > 0.05 && delta < 200.0) {
                cache.getStats().addDistance(delta);
            }
        }
        // Updated even when the step was rejected, so after a large jump the next sample is
        // measured from the new position.
        lastClientPos = curPos;

        String dim = world.method_27983().method_29177().toString();
        // Integer division, e.g. a value of 50000 gives day 2.
        long worldDay = world.method_8532() / 24000L;
        class_2338 spawnPos = world.method_43126();
        // Square root of the method_10262 result, truncated; e.g. 1250 gives 35.36, stored as 35.
        int distSpawn = (int) Math.sqrt(playerPos.method_10262(spawnPos));

        // 2. Client Biome Scan
        try {
            // Any exception in this biome check is swallowed by the surrounding catch, so the
            // structure scan below still runs.
            class_6880<class_1959> biomeEntry = world.method_23753(playerPos);
            Optional<class_5321<class_1959>> biomeKeyOpt = biomeEntry.method_40230();
            // Without a key the biome is skipped entirely.
            if (biomeKeyOpt.isPresent()) {
                String biomeId = biomeKeyOpt.get().method_29177().toString();
                BiomeRegistryHelper.BiomeMeta bMeta = BiomeRegistryHelper.getMeta(biomeId);

                if (bMeta.isNotable()) {
                    // Prefixed with "biome:", so each biome id is recorded once for the whole
                    // cache, wherever it is found.
                    String biomeKey = "biome:" + biomeId;

                    // Client-side cache check: if not already in client cache, add a local discovery record!
                    boolean alreadyDiscovered = false;
                    // Linear scan of every cached discovery on each notable sample.
                    for (DiscoveryEntry d : cache.getDiscoveries()) {
                        if (d.getKey().equals(biomeKey)) {
                            alreadyDiscovered = true;
                            break;
                        }
                    }

                    if (!alreadyDiscovered) {
                        DiscoveryEntry discovery = new DiscoveryEntry(
                                UUID.randomUUID(),
                                biomeKey,
                                bMeta.title(),
                                bMeta.subtitle(),
                                DiscoveryCategory.BIOME,
                                bMeta.rarity(),
                                dim,
                                playerPos,
                                System.currentTimeMillis(),
                                worldDay,
                                distSpawn,
                                ""
                        );
                        registerLocalDiscovery(client, discovery);
                    }
                }
            }
        } catch (Exception ignored) {}

        // 3. Client Structure Heuristics Scan (Village, Fortress, Monument, Outpost, Swamp Hut, etc.)
        try {
            // Exceptions from the heuristics are swallowed, so a failing scan only skips structure
            // detection for this sample.
            checkClientStructures(client, player, world, playerPos, dim, worldDay, distSpawn);
        } catch (Exception ignored) {}
    }

    /**
     * Checks run in a fixed priority order (village, nether, monument, outpost, swamp hut, ancient
     * city, trial chambers, pyramids); each later check runs only while detectedStructureId is
     * still null, so at most one structure is recorded per call.
     */
    private static void checkClientStructures(class_310 client, class_746 player, class_638 world, class_2338 pos, String dim, long worldDay, int distSpawn) {
        CodexClientCache cache = CodexClientCache.getInstance();
        // Entity searches use the player's box from method_5829 expanded by 20, while block checks
        // use their own radius around pos.
        class_238 scanBox = player.method_5829().method_1014(20.0);

        // Detected structures are keyed per 32-block cluster (coordinate >> 5)
        String detectedStructureId = null;

        // Village scan
        List<class_1646> villagers = world.method_8390(class_1646.class, scanBox, v -> true);
        if (!villagers.isEmpty()) {
            boolean hasMeetingPoint = hasNearbyBlock(world, pos, 16,
                    class_2246.field_16332
            ) || hasNearbyBlock(world, pos, 12,
                    class_2246.field_10120, class_2246.field_10356, class_2246.field_10069, class_2246.field_10527
            );
            // Needs either one of the listed blocks nearby or at least two entities from the
            // search, so a lone one with no nearby block is ignored.
            if (hasMeetingPoint || villagers.size() >= 2) {
                class_6880<class_1959> biomeEntry = world.method_23753(pos);
                // The biome path picks the variant; order matters, e.g. "snowy_taiga" contains
                // "taiga" and becomes village_taiga before the snow test, and a missing key falls
                // back to "plains", giving village_plains.
                String biomeName = biomeEntry.method_40230().map(k -> k.method_29177().method_12832()).orElse("plains");
                if (biomeName.contains("desert")) detectedStructureId = "village_desert";
                else if (biomeName.contains("savanna")) detectedStructureId = "village_savanna";
                else if (biomeName.contains("taiga")) detectedStructureId = "village_taiga";
                else if (biomeName.contains("snow") || biomeName.contains("ice")) detectedStructureId = "village_snowy";
                else detectedStructureId = "village_plains";
            }
        }

        // Fortress / Bastion
        if (detectedStructureId == null && dim.contains("the_nether")) {
            // Runs only when the dimension id string contains "the_nether"; the fortress test
            // comes first, so bastion_remnant is chosen only when no fortress sign is found.
            boolean hasBlaze = !world.method_8390(class_1545.class, scanBox, e -> true).isEmpty();
            boolean hasWitherSkeleton = !world.method_8390(class_1639.class, scanBox, e -> true).isEmpty();
            if (hasBlaze || hasWitherSkeleton || hasNearbyBlock(world, pos, 8, class_2246.field_10266, class_2246.field_10364)) {
                detectedStructureId = "fortress";
            } else {
                if (!world.method_8390(class_5419.class, scanBox, e -> true).isEmpty()
                        || hasNearbyBlock(world, pos, 8, class_2246.field_23874, class_2246.field_23880)) {
                    detectedStructureId = "bastion_remnant";
                }
            }
        }

        // Monument
        if (detectedStructureId == null) {
            boolean hasGuardian = !world.method_8390(class_1577.class, scanBox, e -> true).isEmpty();
            // Both an entity in the box and one of the blocks within 12 are required.
            if (hasGuardian && hasNearbyBlock(world, pos, 12, class_2246.field_10135, class_2246.field_10297, class_2246.field_10174)) {
                detectedStructureId = "monument";
            }
        }

        // Pillager Outpost
        if (detectedStructureId == null) {
            boolean hasPillager = !world.method_8390(class_1604.class, scanBox, e -> true).isEmpty();
            // Both an entity in the box and one of the blocks within 16 are required.
            if (hasPillager && hasNearbyBlock(world, pos, 16, class_2246.field_10010, class_2246.field_10075)) {
                detectedStructureId = "pillager_outpost";
            }
        }

        // Swamp Hut, Ancient City, Trial Chambers, Pyramids (blocks and entity scan)
        if (detectedStructureId == null) {
            boolean hasWitch = !world.method_8390(class_1640.class, scanBox, e -> true).isEmpty();
            // Both an entity in the box and the block within 8 are required.
            if (hasWitch && hasNearbyBlock(world, pos, 8, class_2246.field_10593)) {
                detectedStructureId = "swamp_hut";
            }
        }

        if (detectedStructureId == null) {
            // Only below y 0, and only when no earlier check matched.
            if (pos.method_10264() < 0 && hasNearbyBlock(world, pos, 12, class_2246.field_37570, class_2246.field_37571, class_2246.field_38420)) {
                detectedStructureId = "ancient_city";
            }
        }

        if (detectedStructureId == null) {
            // Only below y 32, so positions between 0 and 31 can match here but not the ancient
            // city test.
            if (pos.method_10264() < 32 && hasNearbyBlock(world, pos, 12, class_2246.field_47336, class_2246.field_48851, class_2246.field_47064)) {
                detectedStructureId = "trial_chambers";
            }
        }

        if (detectedStructureId == null) {
            // Each pyramid needs two separate block matches within 10; the desert test runs first.
            if (hasNearbyBlock(world, pos, 10, class_2246.field_10292) && hasNearbyBlock(world, pos, 10, class_2246.field_10184, class_2246.field_10409)) {
                detectedStructureId = "desert_pyramid";
            } else if (hasNearbyBlock(world, pos, 10, class_2246.field_9989) && hasNearbyBlock(world, pos, 10, class_2246.field_10552, class_2246.field_10348)) {
                detectedStructureId = "jungle_pyramid";
            }
        }

        if (detectedStructureId != null) {
            // Check if cluster already discovered
            int chunkClusterX = pos.method_10263() >> 5;
            int chunkClusterZ = pos.method_10260() >> 5;

            // Discovery key: structure type prefix + spatial cluster coordinates
            String clusterKey = detectedStructureId + "@" + chunkClusterX + "," + chunkClusterZ;

            boolean alreadyDiscovered = false;
            for (DiscoveryEntry d : cache.getDiscoveries()) {
                if (d.getKey().equals(clusterKey)) {
                    alreadyDiscovered = true;
                    break;
                }
            }

            if (!alreadyDiscovered) {
                // Text and rarity come from StructureRegistryHelper for the detected id, not the
                // cluster key.
                StructureRegistryHelper.StructureMeta meta = StructureRegistryHelper.getMeta(detectedStructureId);
                DiscoveryEntry discovery = new DiscoveryEntry(
                        UUID.randomUUID(),
                        clusterKey,
                        meta.title(),
                        meta.subtitle(),
                        DiscoveryCategory.STRUCTURE,
                        meta.rarity(),
                        dim,
                        pos,
                        System.currentTimeMillis(),
                        worldDay,
                        distSpawn,
                        ""
                );
                registerLocalDiscovery(client, discovery);
            }
        }
    }

    // Samples every second block in a cube around the center, clamped to the world's height range
    private static boolean hasNearbyBlock(class_638 world, class_2338 center, int radius, class_2248... targets) {
        int cx = center.method_10263();
        int cy = center.method_10264();
        int cz = center.method_10260();
        // Step 2 on every axis means radius 8 visits 9 values per axis, at most 729 positions, and
        // blocks at odd offsets from the center are never read.
        for (int x = cx - radius; x <= cx + radius; x += 2) {
            // y is kept between method_31607() and method_31600() - 1, so no position outside that
            // range is read.
            for (int y = Math.max(world.method_31607(), cy - radius); y <= Math.min(world.method_31600() - 1, cy + radius); y += 2) {
                for (int z = cz - radius; z <= cz + radius; z += 2) {
                    class_2248 block = world.method_8320(new class_2338(x, y, z)).method_26204();
                    for (class_2248 t : targets) {
                        // Compared by identity against each target; with no targets given the
                        // method returns false.
                        if (block == t) return true;
                    }
                }
            }
        }
        return false;
    }

    private static void registerLocalDiscovery(class_310 client, DiscoveryEntry discovery) {
        CodexClientCache cache = CodexClientCache.getInstance();
        // Added to the cache before anything else, so the next scan's key search already finds it.
        cache.addDiscoveryLocal(discovery);

        // Show the discovery toast
        CodexDiscoveryToast.show(discovery);

        // Play audio jingle if preference allows
        if (CodexConfig.soundEnabled) {
            // RARE, VERY_RARE and LEGENDARY use the rare sound; any other rarity uses the regular
            // one.
            boolean isRare = discovery.getRarity() == DiscoveryRarity.RARE ||
                             discovery.getRarity() == DiscoveryRarity.VERY_RARE ||
                             discovery.getRarity() == DiscoveryRarity.LEGENDARY;
            client.method_1483().method_4873(class_1109.method_4757(
                    isRare ? CodexSounds.DISCOVERY_RARE : CodexSounds.DISCOVERY, 1.0f, 1.0f));
        }

        // Backup local cache to local disk save
        if (!client.method_1496()) {
            // Runs only when method_1496 returns false; playerUuid is null if the player field is
            // null at this point.
            String serverKey = CodexClientMod.getCurrentServerKey();
            UUID playerUuid = client.field_1724 != null ? client.field_1724.method_5667() : null;
            CodexClientStorage.save(serverKey, playerUuid);
        }
    }
}
