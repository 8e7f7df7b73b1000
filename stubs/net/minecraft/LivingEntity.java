package net.minecraft;

import java.util.UUID;

/** Stand-in for net.minecraft.entity.LivingEntity: an entity with a damage tracker. */
public class LivingEntity extends Entity {
    private final DamageTracker damageTracker = new DamageTracker();

    public LivingEntity(World world, UUID uuid, float width, float height) {
        super(world, uuid, width, height);
    }

    public DamageTracker method_6066() { return damageTracker; }
}
