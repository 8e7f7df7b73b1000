/*
 * Client-to-server request naming, by its UUID alone, the location the server should remove from
 * the sender's data.
 */
package net.obnevio.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DeleteLocationPayload(UUID id) implements class_8710 {
    public static final class_9154<DeleteLocationPayload> ID =
        new class_9154(class_2960.method_60655("codex", "delete_location"));
    public static final class_9139<class_9129, DeleteLocationPayload> CODEC =
        class_9139.method_56438(DeleteLocationPayload::write, DeleteLocationPayload::read);

    public static void write(DeleteLocationPayload payload, class_9129 buf) {
        buf.method_10797(payload.id);
    }

    public static DeleteLocationPayload read(class_9129 buf) {
        // Reads back only the UUID that write sent.
        return new DeleteLocationPayload(buf.method_10790());
    }

    public class_9154<? extends class_8710> method_56479() { return ID; }
}
