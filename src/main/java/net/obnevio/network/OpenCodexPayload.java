/*
 * Server-to-client message carrying just a tab id as one int, under the codex:open_gui identifier.
 */
package net.obnevio.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenCodexPayload(int tabId) implements class_8710 {
    public static final class_9154<OpenCodexPayload> ID =
        new class_9154(class_2960.method_60655("codex", "open_gui"));
    public static final class_9139<class_9129, OpenCodexPayload> CODEC =
        class_9139.method_56438(OpenCodexPayload::write, OpenCodexPayload::read);

    public static void write(OpenCodexPayload payload, class_9129 buf) {
        // A single int is the whole wire format, read back by readInt.
        buf.method_53002(payload.tabId);
    }

    public static OpenCodexPayload read(class_9129 buf) {
        return new OpenCodexPayload(buf.readInt());
    }

    public class_9154<? extends class_8710> method_56479() { return ID; }
}
