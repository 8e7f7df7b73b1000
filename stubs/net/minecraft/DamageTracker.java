package net.minecraft;

/**
 * Stand-in for net.minecraft.entity.damage.DamageTracker: remembers the last damage taken, whose
 * source gives the death message.
 */
public class DamageTracker {
    private DamageSource lastSource;

    public void onDamage(DamageSource source) {
        this.lastSource = source;
    }

    /**
     * Without damage this gives a bare "died"; the game also names the dying entity.
     */
    public class_2561 method_5548() {
        return lastSource != null ? class_2561.method_43470(lastSource.deathMessage()) : class_2561.method_43470("died");
    }
}
