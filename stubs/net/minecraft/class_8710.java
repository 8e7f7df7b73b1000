package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.network.packet.CustomPayload (Minecraft 1.21.1, intermediary
 * class_8710): a mod's own packet. Here the interface that each payload record implements, giving
 * its id, and the nested Id record that names a payload type.
 */
public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /**
     * Stand-in for net.minecraft.network.packet.CustomPayload$Id (intermediary class_8710$class_9154):
     * the id of a payload type, compared by its Identifier.
     */
    record class_9154<T extends class_8710>(class_2960 id) {
        public class_9154 {
            Objects.requireNonNull(id, "id");
        }
    }
}
