/*
 * Sends a player's whole Codex data to the client as one NBT compound, built by
 * CodexPlayerData.toNbt and rebuilt by CodexPlayerData.fromNbt.
 */
package net.obnevio.network;

import net.obnevio.storage.CodexPlayerData;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CodexSyncPayload(class_2487 dataNbt) implements class_8710 {
    public static final class_9154<CodexSyncPayload> ID =
        new class_9154(class_2960.method_60655("codex", "sync"));
    public static final class_9139<class_9129, CodexSyncPayload> CODEC =
        class_9139.method_56438(CodexSyncPayload::write, CodexSyncPayload::read);

    public static void write(CodexSyncPayload payload, class_9129 buf) {
        // A null compound is sent as an empty one, and read makes the same swap for a null decode,
        // so toPlayerData never receives null.
        buf.method_10794(payload.dataNbt != null ? payload.dataNbt : new class_2487());
    }

    public static CodexSyncPayload read(class_9129 buf) {
        class_2487 tag = buf.method_10798();
        return new CodexSyncPayload(tag != null ? tag : new class_2487());
    }

    public static CodexSyncPayload fromPlayerData(CodexPlayerData pData) {
        return new CodexSyncPayload(pData.toNbt());
    }

    public CodexPlayerData toPlayerData() {
        return CodexPlayerData.fromNbt(dataNbt);
    }

    public class_9154<? extends class_8710> method_56479() { return ID; }
}
