package net.minecraft;

import java.util.List;

/**
 * Stand-in for net.minecraft.structure.StructureStart (intermediary class_3449): one placed
 * structure, its bounding box and the boxes of its pieces.
 */
public class class_3449 {
    /** The empty start the game hands back when no structure is found. */
    public static final class_3449 field_16713 = new class_3449(null, new class_3341(0, 0, 0, 0, 0, 0), List.of());

    private final class_3195 structure;
    private final class_3341 boundingBox;
    private final List<class_3341> pieces;

    public class_3449(class_3195 structure, class_3341 boundingBox, List<class_3341> pieces) {
        this.structure = structure;
        this.boundingBox = boundingBox;
        this.pieces = List.copyOf(pieces);
    }

    /**
     * Returns the box given to the constructor; the game's start derives its box from its pieces.
     */
    public class_3341 method_14969() { return boundingBox; }

    public class_3195 method_16656() { return structure; }

    /** A start with no pieces was never generated. */
    public boolean method_16657() { return !pieces.isEmpty(); }

    public List<class_3341> getPieces() { return pieces; }
}
