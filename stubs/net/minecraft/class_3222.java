package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222): the
 * server's entity for a connected player. It dies through its damage tracker and Fabric's
 * ALLOW_DEATH; messages go down its connection to the client's chat.
 */
public class class_3222 extends LivingEntity {
    private final MinecraftServer server;
    private final GameProfile profile;
    public ServerPlayNetworkHandler networkHandler;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile.getId(), 0.6f, 1.8f);
        this.server = server;
        this.profile = profile;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    public GameProfile getGameProfile() { return profile; }

    public void sendMessage(class_2561 message) {
        if (networkHandler != null) {
            networkHandler.getConnection().sendChat(message);
        }
    }

    /** A command source for this player, at the op level the server gives them. */
    public class_2168 getCommandSource() {
        return new class_2168(this, server.getPermissionLevel(profile));
    }

    /**
     * Takes a killing blow: the damage is tracked, then the player dies unless an ALLOW_DEATH
     * listener keeps them alive. Returns whether they died.
     */
    public boolean damageFatally(DamageSource source) {
        method_6066().onDamage(source);
        if (!ServerPlayerEvents.ALLOW_DEATH.invoker().allowDeath(this, source, Float.MAX_VALUE)) {
            return false;
        }
        // Nothing else happens on death here; the game would go on to onDeath, which fires
        // AFTER_DEATH.
        return true;
    }
}
