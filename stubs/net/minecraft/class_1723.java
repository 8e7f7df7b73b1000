package net.minecraft;

/**
 * Stand-in for net.minecraft.screen.PlayerScreenHandler (Minecraft 1.21.1, intermediary
 * class_1723): only its BLOCK_ATLAS_TEXTURE id, the atlas that item models draw from.
 */
public class class_1723 {
    /** BLOCK_ATLAS_TEXTURE: minecraft:textures/atlas/blocks.png. */
    public static final class_2960 field_21668 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");
}
