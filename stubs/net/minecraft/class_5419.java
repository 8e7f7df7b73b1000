package net.minecraft;

/** Stand-in for net.minecraft.entity.mob.PiglinBruteEntity (intermediary class_5419): a mob of that kind, 0.6f wide and 1.95f tall. */
public class class_5419 extends LivingEntity {
    public class_5419(World world) {
        super(world, null, 0.6f, 1.95f);
    }
}
