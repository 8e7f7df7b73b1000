package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.block.BlockState (Minecraft 1.21.1, intermediary class_2680; its
 * methods come from AbstractBlock$AbstractBlockState): a block with its property values. Blocks have
 * no properties here, so a state is its block; it answers air, solidity and map colour from it.
 */
public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = Objects.requireNonNull(block, "block");
    }

    /** getBlock */
    public class_2248 method_26204() {
        return block;
    }

    /** isAir: true for the air blocks. */
    public boolean method_26215() {
        String id = block.getId();
        return id.equals("air") || id.equals("cave_air") || id.equals("void_air");
    }

    /** isSolidBlock: whether the block is a full solid block (the same at every position here). */
    public boolean method_26212(BlockView world, class_2338 pos) {
        return block.isSolid();
    }

    /** getMapColor: the block's map colour (the same at every position here). */
    public class_3620 method_26205(BlockView world, class_2338 pos) {
        return block.getDefaultMapColor();
    }

    @Override
    public String toString() {
        return "Block{" + block.getId() + "}";
    }
}
