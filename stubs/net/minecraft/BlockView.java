package net.minecraft;

/**
 * Stand-in for net.minecraft.world.BlockView (Minecraft 1.21.1): anything that can answer which
 * block state sits at a position (the worlds of the host implement it).
 */
public interface BlockView {
    /** getBlockState: the state at {@code pos}; air where nothing was placed. */
    class_2680 method_8320(class_2338 pos);
}
