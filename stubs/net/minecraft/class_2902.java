package net.minecraft;

/**
 * Stand-in for net.minecraft.world.Heightmap (intermediary class_2902). Only its Type is used:
 * which blocks count as the top of a column.
 */
public class class_2902 {
    /** Stand-in for Heightmap.Type (class_2903). */
    public enum class_2903 {
        /** MOTION_BLOCKING: the top block that stops movement (solid) or is a fluid. */
        field_13197,
        /** WORLD_SURFACE: the top block that is not air. */
        field_13202;

        public boolean counts(class_2248 block) {
            if (block == class_2246.AIR) return false;
            // The game counts any fluid for MOTION_BLOCKING; here only water.
            return this == field_13202 || block.isSolid() || block == class_2246.WATER;
        }
    }
}
