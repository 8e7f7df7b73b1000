/*
 * Client-side entry point that registers the open key, the /codex client commands, connection and
 * lifecycle hooks, tick and render callbacks, and receivers for three payloads. Three static
 * fields are shared by these handlers: serverModded, activeServerKey and cachedPlayerUuid. On
 * join, the cache is cleared and, outside the integrated server, local storage is loaded under a
 * per-server key. On disconnect or client stop, storage is saved for "mp_" keys only if no
 * CodexSyncPayload arrived during the session. Once a sync payload arrives, the server's data
 * fills the cache and local persistence stops for that session.
 */
package net.obnevio;

import java.util.UUID;

import net.obnevio.audio.CodexSounds;
import net.obnevio.config.CodexConfig;
import net.obnevio.discovery.CodexClientDiscoveryTracker;
import net.obnevio.i18n.CodexLanguage;
import net.obnevio.network.CodexSyncPayload;
import net.obnevio.network.DiscoveryNotifyPayload;
import net.obnevio.network.OpenCodexPayload;
import net.obnevio.storage.CodexClientCache;
import net.obnevio.storage.CodexClientStorage;
import net.obnevio.ui.CodexScreen;
import net.obnevio.ui.CodexTheme;
import net.obnevio.ui.hud.CodexCoordinatesHud;
import net.obnevio.ui.hud.CodexDiscoveryToast;
import net.obnevio.ui.hud.CodexWaypointHud;
import net.obnevio.ui.hud.CodexWaypointRenderer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1109;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class CodexClientMod implements ClientModInitializer {

    public static class_304 openCodexKey;
    /**
     * Set true by the first CodexSyncPayload of a session and reset on join and on disconnect;
     * while true, the disconnect and stopping handlers skip local saving.
     */
    private static boolean serverModded = false;
    /**
     * Computed on join by getCurrentServerKey and null between sessions; a null key makes both
     * save handlers do nothing.
     */
    private static String activeServerKey = null;
    /**
     * Captured at join so a save still has a player id if the player entity is already gone when
     * the session ends.
     */
    private static UUID cachedPlayerUuid = null;

    public static boolean isServerModded() {
        return serverModded;
    }

    /**
     * Null becomes "default"; otherwise the text is trimmed and lower-cased, so "
     * Play.Example:25565" becomes "play.example", while "host:25566" keeps its port and gets a
     * separate key.
     */
    private static String cleanKey(String raw) {
        if (raw == null) return "default";
        String s = raw.trim().toLowerCase();
        // Drop the default port so "host" and "host:25565" share one key
        if (s.endsWith(":25565")) {
            s = s.substring(0, s.length() - 6);
        }
        return s;
    }

    /**
     * Builds the storage key with an "sp_" or "mp_" prefix, and only "mp_" keys are ever saved by
     * the handlers below; with no client instance it returns "sp_singleplayer".
     */
    public static String getCurrentServerKey() {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return "sp_singleplayer";
        }

        // Integrated-server branch: uses the trimmed world name without lower-casing, e.g. "sp_My
        // World", and falls back to "sp_local_world" on a blank name, a null server or any
        // exception.
        if (client.method_1496()) {
            if (client.method_1576() != null) {
                try {
                    String name = client.method_1576().method_27728().method_150();
                    if (name == null || name.trim().isEmpty()) {
                        return "sp_local_world";
                    }
                    return "sp_" + name.trim();
                } catch (Exception e) {
                    return "sp_local_world";
                }
            }
            return "sp_local_world";
        } else {
            // Three address sources are tried in order, and the first usable one wins; if none is
            // usable, every such server shares the single key "mp_default_server".
            if (client.method_1558() != null && client.method_1558().field_3761 != null) {
                return "mp_" + cleanKey(client.method_1558().field_3761);
            }
            if (client.method_1562() != null && client.method_1562().method_45734() != null) {
                String sInfoAddr = client.method_1562().method_45734().field_3761;
                if (sInfoAddr != null && !sInfoAddr.trim().isEmpty()) {
                    return "mp_" + cleanKey(sInfoAddr);
                }
            }
            if (client.method_1562() != null && client.method_1562().method_48296() != null) {
                java.net.SocketAddress addr = client.method_1562().method_48296().method_10755();
                // getHostString yields the host without the port; any other non-null address type
                // uses its toString with every "/" removed.
                if (addr instanceof java.net.InetSocketAddress inet) {
                    return "mp_" + cleanKey(inet.getHostString());
                } else if (addr != null) {
                    return "mp_" + cleanKey(addr.toString().replace("/", ""));
                }
            }
            return "mp_default_server";
        }
    }

    @Override
    public void onInitializeClient() {
        // Config must load before the accent colour is copied from it, or the theme would keep its
        // built-in accent.
        CodexConfig.load();
        CodexLanguage.init();
        CodexTheme.ACCENT = CodexConfig.accentColor;
        CodexCoordinatesHud.init();

        openCodexKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.codex.open",
                class_3675.class_307.field_1668,
                77, // M
                "category.codex"
        ));

        // Both "/codex" and "/codex open" open the overview tab; each branch returns 1 as its
        // command result.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommandManager.literal("codex")
                    .executes(ctx -> {
                        openScreen(CodexTheme.OVERVIEW_TAB);
                        return 1;
                    })
                    .then(ClientCommandManager.literal("open").executes(ctx -> {
                        openScreen(CodexTheme.OVERVIEW_TAB);
                        return 1;
                    }))
                    .then(ClientCommandManager.literal("discoveries").executes(ctx -> {
                        openScreen(CodexTheme.DISCOVERIES_TAB);
                        return 1;
                    }))
                    .then(ClientCommandManager.literal("locations").executes(ctx -> {
                        openScreen(CodexTheme.LOCATIONS_TAB);
                        return 1;
                    }))
                    .then(ClientCommandManager.literal("timeline").executes(ctx -> {
                        openScreen(CodexTheme.TIMELINE_TAB);
                        return 1;
                    }))
            );
        });

        // Each join starts clean: the flag and cache are reset before the key is computed, so
        // nothing carries over between servers. The UUID comes from the player entity if present,
        // otherwise from the handler's method_2879 profile, else null.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            serverModded = false;
            CodexClientCache.getInstance().clear();
            activeServerKey = CodexClientMod.getCurrentServerKey();
            cachedPlayerUuid = client.field_1724 != null ? client.field_1724.method_5667() :
                    (handler.method_2879() != null ? handler.method_2879().getId() : null);
            // Loading is skipped when method_1496 is true, which matches the save handlers only
            // ever saving "mp_" keys.
            if (!client.method_1496()) {
                CodexClientStorage.load(activeServerKey, cachedPlayerUuid);
            }
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Saving only when no sync payload arrived keeps server-synced data out of the local
            // store.
            if (!serverModded && activeServerKey != null && activeServerKey.startsWith("mp_")) {
                UUID playerUuid = client.field_1724 != null ? client.field_1724.method_5667() : cachedPlayerUuid;
                CodexClientStorage.save(activeServerKey, playerUuid);
            }
            // State is cleared after saving, so a later CLIENT_STOPPING sees a null key and does
            // not save the same session twice.
            serverModded = false;
            activeServerKey = null;
            cachedPlayerUuid = null;
            CodexClientCache.getInstance().clear();
        });

        // Covers quitting while still connected; state is not reset here, unlike the disconnect
        // handler.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            if (!serverModded && activeServerKey != null && activeServerKey.startsWith("mp_")) {
                UUID playerUuid = client.field_1724 != null ? client.field_1724.method_5667() : cachedPlayerUuid;
                CodexClientStorage.save(activeServerKey, playerUuid);
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every queued press in this tick; a screen opens only while field_1755 is
            // null, so presses made while it is set are consumed without effect.
            while (openCodexKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new CodexScreen());
                }
            }
            CodexClientDiscoveryTracker.tick(client);
        });

        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            // A single partial-tick value from method_60637(true) is shared by both HUD renderers
            // in the same frame.
            float delta = tickCounter.method_60637(true);
            CodexDiscoveryToast.render(context, delta);
            CodexWaypointHud.render(context, delta);
        });

        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            CodexWaypointRenderer.render(context);
        });

        ClientPlayNetworking.registerGlobalReceiver(DiscoveryNotifyPayload.ID, (payload, context) -> {
            // Payload work is scheduled on the client via execute before it touches the cache, the
            // toast or sound playback.
            context.client().execute(() -> {
                var entry = payload.toEntry();
                CodexClientCache.getInstance().addDiscoveryLocal(entry);
                CodexDiscoveryToast.show(entry);
                if (CodexConfig.soundEnabled) {
                    // RARE, VERY_RARE and LEGENDARY select the rare sound; any other rarity plays
                    // the normal discovery sound.
                    boolean isRare = entry.getRarity() == net.obnevio.core.DiscoveryRarity.RARE || 
                                     entry.getRarity() == net.obnevio.core.DiscoveryRarity.VERY_RARE || 
                                     entry.getRarity() == net.obnevio.core.DiscoveryRarity.LEGENDARY;
                    context.client().method_1483().method_4873(class_1109.method_4757(
                            isRare ? CodexSounds.DISCOVERY_RARE : CodexSounds.DISCOVERY, 1.0f, 1.0f));
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(CodexSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The first sync of a session disables local saving for the rest of that session,
                // and the cache is refilled from the payload's player data.
                serverModded = true;
                CodexClientCache.getInstance().updateFromData(payload.toPlayerData());
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenCodexPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Opens the screen at the tab the server asked for, without the field_1755 check
                // the key handler applies.
                context.client().method_1507(new CodexScreen(payload.tabId()));
            });
        });
    }

    /**
     * Schedules the screen change through execute instead of setting it inline, which lets command
     * callbacks use it; does nothing when there is no client instance.
     */
    public static void openScreen(int tabId) {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.execute(() -> client.method_1507(new CodexScreen(tabId)));
        }
    }
}
