/*
 * Carries one saved location from client to server as a flat record. write and read handle the
 * eleven fields in the same fixed order. toEntry and fromEntry convert to and from LocationEntry,
 * sending the category as its enum name and the position as separate x, y and z ints.
 */
package net.obnevio.network;

import java.util.UUID;

import net.obnevio.core.LocationCategory;
import net.obnevio.core.LocationEntry;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record AddLocationPayload(
    UUID id, String name, String category, int color,
    String dimension, int x, int y, int z,
    long timestamp, long worldDay, String description
) implements class_8710 {
    public static final class_9154<AddLocationPayload> ID =
        new class_9154(class_2960.method_60655("codex", "add_location"));

    public static final class_9139<class_9129, AddLocationPayload> CODEC =
        class_9139.method_56438(AddLocationPayload::write, AddLocationPayload::read);

    /**
     * The field order here defines the format; read must consume exactly this sequence.
     */
    public static void write(AddLocationPayload payload, class_9129 buf) {
        buf.method_10797(payload.id);
        buf.method_10814(payload.name);
        buf.method_10814(payload.category);
        buf.method_53002(payload.color);
        buf.method_10814(payload.dimension);
        buf.method_53002(payload.x);
        buf.method_53002(payload.y);
        buf.method_53002(payload.z);
        buf.method_52974(payload.timestamp);
        buf.method_52974(payload.worldDay);
        buf.method_10814(payload.description);
    }

    public static AddLocationPayload read(class_9129 buf) {
        // Java evaluates constructor arguments left to right, so each read below takes the field
        // written at the same position in write.
        return new AddLocationPayload(
            buf.method_10790(),
            buf.method_19772(),
            buf.method_19772(),
            buf.readInt(),
            buf.method_19772(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readLong(),
            buf.readLong(),
            buf.method_19772()
        );
    }

    public LocationEntry toEntry() {
        // The category string is turned back into LocationCategory through fromString rather than
        // valueOf.
        return new LocationEntry(id, name, LocationCategory.fromString(category), color,
            dimension, new class_2338(x, y, z), timestamp, worldDay, description);
    }

    public static AddLocationPayload fromEntry(LocationEntry e) {
        // Sends category by name(), the form that toEntry parses with LocationCategory.fromString.
        return new AddLocationPayload(e.getId(), e.getName(), e.getCategory().name(),
            e.getColor(), e.getDimension(), e.getPos().method_10263(), e.getPos().method_10264(), e.getPos().method_10260(),
            e.getTimestamp(), e.getWorldDay(), e.getDescription());
    }

    public class_9154<? extends class_8710> method_56479() { return ID; }
}
