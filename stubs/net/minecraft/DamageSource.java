package net.minecraft;

/**
 * Stand-in for net.minecraft.entity.damage.DamageSource: here a source is known by the death
 * message it gives, which the host takes from the player's input.
 */
public record DamageSource(String deathMessage) {
}
