package net.minecraft;

/**
 * Stand-in for net.minecraft.client.util.SkinTextures (Minecraft 1.21.1): a player's skin, here
 * just the id of its texture. The face drawer derives the face colour from it.
 */
public record SkinTextures(class_2960 texture) {
}
