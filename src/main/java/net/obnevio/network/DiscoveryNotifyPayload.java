/*
 * Tells the client about one discovery as a flat record of fourteen fields. write and read use one
 * fixed order. Category and rarity travel as enum names, and the position travels as x, y and z
 * ints. toEntry rebuilds a DiscoveryEntry and falls back to defaults for names it can't parse,
 * while fromEntry does the reverse.
 */
package net.obnevio.network;

import java.util.UUID;

import net.obnevio.core.DiscoveryCategory;
import net.obnevio.core.DiscoveryEntry;
import net.obnevio.core.DiscoveryRarity;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8710.class_9154;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record DiscoveryNotifyPayload(
    UUID id, String key, String title, String subtitle,
    String category, String rarity, String dimension,
    int x, int y, int z, long timestamp, long worldDay,
    int distSpawn, String note
) implements class_8710 {
    public static final class_9154<DiscoveryNotifyPayload> ID =
        new class_9154(class_2960.method_60655("codex", "discovery_notify"));

    public static final class_9139<class_9129, DiscoveryNotifyPayload> CODEC =
        class_9139.method_56438(DiscoveryNotifyPayload::write, DiscoveryNotifyPayload::read);

    /**
     * Write order matches the read order below; adding a field means changing both at the same
     * position.
     */
    public static void write(DiscoveryNotifyPayload payload, class_9129 buf) {
        buf.method_10797(payload.id);
        buf.method_10814(payload.key);
        buf.method_10814(payload.title);
        buf.method_10814(payload.subtitle);
        buf.method_10814(payload.category);
        buf.method_10814(payload.rarity);
        buf.method_10814(payload.dimension);
        buf.method_53002(payload.x);
        buf.method_53002(payload.y);
        buf.method_53002(payload.z);
        buf.method_52974(payload.timestamp);
        buf.method_52974(payload.worldDay);
        buf.method_53002(payload.distSpawn);
        buf.method_10814(payload.note);
    }

    public static DiscoveryNotifyPayload read(class_9129 buf) {
        return new DiscoveryNotifyPayload(
            buf.method_10790(),
            buf.method_19772(),
            buf.method_19772(),
            buf.method_19772(),
            buf.method_19772(),
            buf.method_19772(),
            buf.method_19772(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readLong(),
            buf.readLong(),
            buf.readInt(),
            buf.method_19772()
        );
    }

    public DiscoveryEntry toEntry() {
        // valueOf throws for a null string or a name that matches no constant, and the catch keeps
        // the default. So a rarity string the client doesn't know becomes COMMON, and an unknown
        // category becomes STRUCTURE.
        DiscoveryCategory cat = DiscoveryCategory.STRUCTURE;
        try { cat = DiscoveryCategory.valueOf(category); } catch (Exception e) {}
        DiscoveryRarity rar = DiscoveryRarity.COMMON;
        try { rar = DiscoveryRarity.valueOf(rarity); } catch (Exception e) {}
        return new DiscoveryEntry(id, key, title, subtitle, cat, rar, dimension, new class_2338(x, y, z), timestamp, worldDay, distSpawn, note);
    }

    public static DiscoveryNotifyPayload fromEntry(DiscoveryEntry e) {
        // distSpawn is filled from getDistanceFromSpawn and category and rarity from name(), the
        // form toEntry expects.
        return new DiscoveryNotifyPayload(e.getId(), e.getKey(), e.getTitle(), e.getSubtitle(), e.getCategory().name(), e.getRarity().name(),
            e.getDimension(), e.getPos().method_10263(), e.getPos().method_10264(), e.getPos().method_10260(), e.getTimestamp(), e.getWorldDay(), e.getDistanceFromSpawn(), e.getNote());
    }

    public class_9154<? extends class_8710> method_56479() { return ID; }
}
