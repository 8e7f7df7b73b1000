package net.minecraft;

/**
 * Stand-in for net.minecraft.world.gen.structure.Structure (Minecraft 1.21.1, intermediary
 * class_3195): a kind of world-gen structure. The mod only looks up its key in the structure
 * registry, so here it is a plain value with no members (owned by the world part of the host).
 */
public class class_3195 {
}
