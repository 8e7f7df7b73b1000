/*
 * Registers the /codex command tree through Fabric's registration callback. The plain subcommands
 * ask the caller's client to open a Codex tab by sending it an OpenCodexPayload. The discover
 * subcommand builds a DiscoveryEntry from the executing player's position and world and stores it
 * in that player's record in the server's CodexSavedData; on success it also sends a
 * DiscoveryNotifyPayload back to that player. Reload and discover are reachable both under admin
 * and directly under codex, with the same handlers and the same CodexPermissionHelper check on
 * each path.
 */
package net.obnevio.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.discovery.StructureRegistryHelper;
import net.obnevio.storage.CodexPlayerData;
import net.obnevio.storage.CodexSavedData;
import net.obnevio.ui.CodexTheme;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registro Integral de Comandos de Codex.
 */
public class CodexCommand {

    /**
     * The lambda runs on each command registration event and adds the whole tree to that
     * dispatcher, so this method needs to be called only once, during mod setup.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("codex")
                // Comandos de usuario general que abren las pestañas en el cliente
                .executes(context -> {
                    openClientTab(context.getSource(), CodexTheme.OVERVIEW_TAB); // Pestaña Básica
                    return 1;
                })
                .then(class_2170.method_9247("open")
                    .executes(context -> {
                        openClientTab(context.getSource(), CodexTheme.OVERVIEW_TAB); // Pestaña Básica
                        return 1;
                    })
                )
                .then(class_2170.method_9247("discoveries")
                    .executes(context -> {
                        openClientTab(context.getSource(), CodexTheme.DISCOVERIES_TAB); // Pestaña Descubrimientos (índice 1)
                        return 1;
                    })
                )
                .then(class_2170.method_9247("locations")
                    .executes(context -> {
                        openClientTab(context.getSource(), CodexTheme.LOCATIONS_TAB); // Pestaña Ubicaciones (índice 2)
                        return 1;
                    })
                )
                .then(class_2170.method_9247("timeline")
                    .executes(context -> {
                        openClientTab(context.getSource(), CodexTheme.TIMELINE_TAB); // Pestaña Timeline (índice 3)
                        return 1;
                    })
                )

                // Comandos de administrador (Requieren permiso codex.admin o nivel de operador 2)
                .then(class_2170.method_9247("admin")
                    .requires(source -> CodexPermissionHelper.check(source, "codex.admin", 2))
                    .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            class_2168 source = context.getSource();
                            if (!CodexPermissionHelper.check(source, "codex.admin", 2)) {
                                CodexPermissionHelper.sendDenied(source);
                                return 0;
                            }
                            net.obnevio.config.CodexConfig.load();
                            source.method_9226(() -> class_2561.method_43470("[CODEX] Configuration reloaded."), false);
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("discover")
                        .then(class_2170.method_9244("structure", StringArgumentType.greedyString())
                            .executes(context -> {
                                String structId = StringArgumentType.getString(context, "structure");
                                return executeDiscover(context.getSource(), structId);
                            })
                        )
                    )
                )

                .then(class_2170.method_9247("reload")
                    .requires(source -> CodexPermissionHelper.check(source, "codex.admin", 2))
                    .executes(context -> {
                        class_2168 source = context.getSource();
                        if (!CodexPermissionHelper.check(source, "codex.admin", 2)) {
                            CodexPermissionHelper.sendDenied(source);
                            return 0;
                        }
                        net.obnevio.config.CodexConfig.load();
                        source.method_9226(() -> class_2561.method_43470("[CODEX] Configuration reloaded."), false);
                        return 1;
                    })
                )

                .then(class_2170.method_9247("discover")
                    .requires(source -> CodexPermissionHelper.check(source, "codex.admin", 2))
                    .then(class_2170.method_9244("structure", StringArgumentType.greedyString())
                        .executes(context -> {
                            String structId = StringArgumentType.getString(context, "structure");
                            return executeDiscover(context.getSource(), structId);
                        })
                    )
                )
            );
        });
    }

    /**
     * Returns 0 when the permission check fails or the source has no player, and 1 otherwise,
     * including when the entry was already present. The entry is always placed at the executing
     * player's own position. The structure id only picks metadata through
     * StructureRegistryHelper.getMeta and forms part of the key.
     */
    private static int executeDiscover(class_2168 source, String structId) {
        if (!CodexPermissionHelper.check(source, "codex.admin", 2)) {
            CodexPermissionHelper.sendDenied(source);
            return 0;
        }
        class_3222 player = source.method_44023();
        if (player != null) {
            StructureRegistryHelper.StructureMeta meta = StructureRegistryHelper.getMeta(structId);
            CodexSavedData data = CodexSavedData.getServerData(player.method_5682());
            CodexPlayerData pData = data.getOrCreatePlayerData(player.method_5667());

            // Generar descubrimiento
            class_2338 pos = player.method_24515();
            String dim = player.method_37908().method_27983().method_29177().toString();
            // Integer division by 24000 truncates, so a value of 50000 gives day 2.
            long day = player.method_37908().method_8532() / 24000L;
            class_2338 spawn = player.method_37908().method_43126();
            // Takes the square root of method_10262's result and truncates it to int, so both 1600
            // and 1610 give 40.
            int dist = (int) Math.sqrt(pos.method_10262(spawn));

            // The key joins the structure id with the two coordinates from method_10263 and
            // method_10260, each shifted right by 4. The shift floors toward negative infinity, so
            // 35 and -1 give "id@2,-1", and positions inside the same 16-wide cell share a key.
            DiscoveryEntry discovery = new DiscoveryEntry(
                UUID.randomUUID(),
                structId + "@" + (pos.method_10263() >> 4) + "," + (pos.method_10260() >> 4),
                meta.title(),
                meta.subtitle(),
                DiscoveryCategory.STRUCTURE,
                meta.rarity(),
                dim,
                pos,
                System.currentTimeMillis(),
                day,
                dist,
                "Admin discovered"
            );

            // method_80 and the notify packet run only when addDiscovery returns true. A false
            // result sends only the already-registered message.
            if (pData.addDiscovery(discovery)) {
                data.method_80();
                ServerPlayNetworking.send(player, net.obnevio.network.DiscoveryNotifyPayload.fromEntry(discovery));
                source.method_9226(() -> class_2561.method_43470("[CODEX] Registered discovery: " + meta.title()), false);
            } else {
                source.method_9226(() -> class_2561.method_43470("[CODEX] Structure already registered."), false);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Sends the tab index only to the source's own client. A source without a player gets nothing
     * and no error.
     */
    private static void openClientTab(class_2168 source, int tab) {
        class_3222 player = source.method_44023();
        if (player != null) {
            ServerPlayNetworking.send(player, new net.obnevio.network.OpenCodexPayload(tab));
        }
    }
}
