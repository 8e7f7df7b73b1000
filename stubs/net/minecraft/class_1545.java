package net.minecraft;

/** Stand-in for net.minecraft.entity.mob.BlazeEntity (intermediary class_1545): a mob of that kind, 0.6f wide and 1.8f tall. */
public class class_1545 extends LivingEntity {
    public class_1545(World world) {
        super(world, null, 0.6f, 1.8f);
    }
}
