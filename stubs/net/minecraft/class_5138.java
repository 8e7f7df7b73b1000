package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for net.minecraft.world.gen.StructureAccessor (intermediary class_5138): finds the
 * structure starts placed in the world. A chunk references every start whose box reaches into
 * its column; a position is in a structure when one of the start's pieces holds it.
 */
public class class_5138 {
    private final World world;

    public class_5138(World world) {
        this.world = world;
    }

    /** The first referenced start with a piece holding the position, else the empty start. */
    public class_3449 method_41413(class_2338 pos, Predicate<class_3195> predicate) {
        for (class_3449 start : method_41035(new class_1923(pos), predicate)) {
            if (method_41033(pos, start)) return start;
        }
        return class_3449.field_16713;
    }

    public List<class_3449> method_41035(class_1923 chunkPos, Predicate<class_3195> predicate) {
        int minX = chunkPos.field_9181 << 4;
        int minZ = chunkPos.field_9180 << 4;
        List<class_3449> found = new ArrayList<>();
        // Every start in the world model is scanned here, whereas the game reads the chunk's
        // stored structure references.
        for (class_3449 start : world.getModel().getStructureStarts()) {
            if (start.method_16657() && predicate.test(start.method_16656())
                    && start.method_14969().intersectsXZ(minX, minZ, minX + 15, minZ + 15)) {
                found.add(start);
            }
        }
        return found;
    }

    public boolean method_41033(class_2338 pos, class_3449 start) {
        for (class_3341 piece : start.getPieces()) {
            if (piece.method_14662(pos)) return true;
        }
        return false;
    }
}
