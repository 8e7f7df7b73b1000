package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.block.entity.BeaconBlockEntityRenderer (Minecraft
 * 1.21.1, intermediary class_822): only its BEAM_TEXTURE id.
 */
public class class_822 {
    /** BEAM_TEXTURE: minecraft:textures/entity/beacon_beam.png. */
    public static final class_2960 field_4338 = class_2960.method_60655("minecraft", "textures/entity/beacon_beam.png");
}
