package net.minecraft;

/** Stand-in for net.minecraft.client.option.GameOptions: whether F1 has hidden the HUD. */
public class GameOptions {
    public boolean field_1842;
}
