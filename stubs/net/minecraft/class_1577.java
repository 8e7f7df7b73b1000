package net.minecraft;

/** Stand-in for net.minecraft.entity.mob.GuardianEntity (intermediary class_1577): a mob of that kind, 0.85f wide and 0.85f tall. */
public class class_1577 extends LivingEntity {
    public class_1577(World world) {
        super(world, null, 0.85f, 0.85f);
    }
}
