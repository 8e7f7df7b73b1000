package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for net.minecraft.client.network.ClientPlayerEntity (intermediary class_746, with the
 * AbstractClientPlayerEntity members the mod calls): the client's own player.
 */
public class class_746 extends LivingEntity {
    private final GameProfile profile;

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile.getId(), 0.6f, 1.8f);
        this.profile = profile;
    }

    public GameProfile getGameProfile() { return profile; }

    public SkinTextures method_52814() {
        // Always Steve here, while the game uses the profile's skin or a default chosen from its
        // UUID.
        return new SkinTextures(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"));
    }
}
