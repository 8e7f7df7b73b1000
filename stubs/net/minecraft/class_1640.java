package net.minecraft;

/** Stand-in for net.minecraft.entity.mob.WitchEntity (intermediary class_1640): a mob of that kind, 0.6f wide and 1.95f tall. */
public class class_1640 extends LivingEntity {
    public class_1640(World world) {
        super(world, null, 0.6f, 1.95f);
    }
}
