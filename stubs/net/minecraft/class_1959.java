package net.minecraft;

/**
 * Stand-in for net.minecraft.world.biome.Biome (Minecraft 1.21.1, intermediary class_1959): the
 * climate and look of a region. The mod only reads a biome's key through its registry entry, so
 * here it is a plain value with no members.
 */
public class class_1959 {
}
