/**
 * Stand-in for net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents: ALLOW_DEATH, asked by
 * the host's server just before a player dies (the death goes ahead only when every listener
 * allows it; the first refusal stops the asking), and AFTER_RESPAWN, fired once the new player
 * entity has replaced the old one.
 */
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.DamageSource;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class,
            listeners -> (player, damageSource, damageAmount) -> {
                for (AllowDeath listener : listeners) {
                    if (!listener.allowDeath(player, damageSource, damageAmount)) {
                        return false;
                    }
                }
                return true;
            });

    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.createArrayBacked(AfterRespawn.class,
            listeners -> (oldPlayer, newPlayer, alive) -> {
                for (AfterRespawn listener : listeners) {
                    listener.afterRespawn(oldPlayer, newPlayer, alive);
                }
            });

    private ServerPlayerEvents() {
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(class_3222 player, DamageSource damageSource, float damageAmount);
    }

    @FunctionalInterface
    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
