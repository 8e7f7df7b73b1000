package net.minecraft;

/** Stand-in for net.minecraft.entity.passive.VillagerEntity (intermediary class_1646): a mob of that kind, 0.6f wide and 1.95f tall. */
public class class_1646 extends LivingEntity {
    public class_1646(World world) {
        super(world, null, 0.6f, 1.95f);
    }
}
