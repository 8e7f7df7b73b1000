/*
 * Registers the three server-to-client and three client-to-server payload codecs, then installs
 * server receivers for the three client-to-server ones. Each receiver reads the sending player
 * from the context, then does its work through context.server().execute. That work looks up or
 * creates the player's CodexPlayerData by method_5667, changes it, and calls data.method_80()
 * after the change.
 */
package net.obnevio.network;

import net.obnevio.core.LocationEntry;
import net.obnevio.storage.CodexPlayerData;
import net.obnevio.storage.CodexSavedData;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

/**
 * Registra i payload di rete del Codex e i ricevitori lato server.
 */
public class CodexNetworking {
    public static void initCommon() {
        PayloadTypeRegistry.playS2C().register(DiscoveryNotifyPayload.ID, DiscoveryNotifyPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CodexSyncPayload.ID, CodexSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenCodexPayload.ID, OpenCodexPayload.CODEC);
        // Only these three types can be received by the server; the receivers below cover each of
        // them.
        PayloadTypeRegistry.playC2S().register(AddLocationPayload.ID, AddLocationPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(DeleteLocationPayload.ID, DeleteLocationPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateNotePayload.ID, UpdateNotePayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(AddLocationPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            // Saved data is only touched inside execute, which runs the block on the server thread
            // instead of the networking thread.
            context.server().execute(() -> {
                CodexSavedData data = CodexSavedData.getServerData(player.method_5682());
                CodexPlayerData pData = data.getOrCreatePlayerData(player.method_5667());
                LocationEntry entry = payload.toEntry();
                // An edit sends the same id again, so the stored copy is replaced, not doubled.
                pData.removeLocation(entry.getId());
                pData.addLocation(entry);
                data.method_80();
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(DeleteLocationPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                CodexSavedData data = CodexSavedData.getServerData(player.method_5682());
                CodexPlayerData pData = data.getOrCreatePlayerData(player.method_5667());
                pData.removeLocation(payload.id());
                data.method_80();
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(UpdateNotePayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                CodexSavedData data = CodexSavedData.getServerData(player.method_5682());
                CodexPlayerData pData = data.getOrCreatePlayerData(player.method_5667());
                // The flag chosen by the client decides whether the id is looked up among
                // locations or among discoveries.
                if (payload.isLocation()) {
                    pData.setNoteOnLocation(payload.id(), payload.note());
                } else {
                    pData.setNoteOnDiscovery(payload.id(), payload.note());
                }
                data.method_80();
            });
        });
    }
}
