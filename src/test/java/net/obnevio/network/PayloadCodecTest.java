/*
 * Checks that each network payload's CODEC gives back an equal payload after its bytes pass
 * through a buffer. roundTrip encodes into one buffer, copies the written bytes into a second
 * buffer and decodes from that. The codec must therefore read exactly what it wrote, and the check
 * relies on each payload type's equals comparing field values.
 */
package net.obnevio.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.obnevio.core.*;
import net.obnevio.storage.CodexPlayerData;
import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    private static <T> void roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(new class_9129(buf.toByteArray())));
    }

    // Every payload the mod sends decodes to what was encoded.
    @Test
    void allPayloadsSurviveTheirCodec() {
        UUID id = UUID.randomUUID();
        // The values include a negative coordinate and non-ASCII text in the last string, so sign
        // handling and string encoding are both exercised.
        roundTrip(AddLocationPayload.CODEC, new AddLocationPayload(id, "Base", "HOME", 0x3B82F6,
                "minecraft:overworld", -100, 64, 2000, 123456789L, 42L, "ñandú notes"));
        CodexPlayerData data = new CodexPlayerData(id);
        data.addDiscovery(new DiscoveryEntry(null, "minecraft:plains", "Plains", "", DiscoveryCategory.BIOME,
                DiscoveryRarity.COMMON, "minecraft:overworld", new class_2338(1, 2, 3), 5L, 1L, 3, ""));
        roundTrip(CodexSyncPayload.CODEC, CodexSyncPayload.fromPlayerData(data));
        roundTrip(DeleteLocationPayload.CODEC, new DeleteLocationPayload(id));
        roundTrip(DiscoveryNotifyPayload.CODEC, new DiscoveryNotifyPayload(id, "minecraft:igloo", "Igloo",
                "Frozen", "STRUCTURE", "RARE", "minecraft:overworld", 7, -8, 9, 10L, 11L, 12, "note"));
        roundTrip(OpenCodexPayload.CODEC, new OpenCodexPayload(3));
        // An empty note string is included, so empty text must also come back unchanged.
        roundTrip(UpdateNotePayload.CODEC, new UpdateNotePayload(id, "", true));
    }
}
