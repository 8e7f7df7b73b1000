/*
 * Client-to-server request to set the note on one entry. isLocation tells the server receiver
 * whether the UUID names a location or a discovery. The fields go id, note, then the flag.
 */
package net.obnevio.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UpdateNotePayload(UUID id, String note, boolean isLocation) implements class_8710 {
    public static final class_9154<UpdateNotePayload> ID =
        new class_9154(class_2960.method_60655("codex", "update_note"));
    public static final class_9139<class_9129, UpdateNotePayload> CODEC =
        class_9139.method_56438(UpdateNotePayload::write, UpdateNotePayload::read);

    public static void write(UpdateNotePayload payload, class_9129 buf) {
        buf.method_10797(payload.id);
        buf.method_10814(payload.note);
        buf.method_52964(payload.isLocation);
    }

    public static UpdateNotePayload read(class_9129 buf) {
        // Reads in the same order as write: UUID, note string, then the boolean.
        return new UpdateNotePayload(buf.method_10790(), buf.method_19772(), buf.readBoolean());
    }

    public class_9154<? extends class_8710> method_56479() { return ID; }
}
