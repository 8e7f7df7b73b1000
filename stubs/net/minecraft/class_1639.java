package net.minecraft;

/** Stand-in for net.minecraft.entity.mob.WitherSkeletonEntity (intermediary class_1639): a mob of that kind, 0.7f wide and 2.4f tall. */
public class class_1639 extends LivingEntity {
    public class_1639(World world) {
        super(world, null, 0.7f, 2.4f);
    }
}
