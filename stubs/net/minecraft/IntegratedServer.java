package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for net.minecraft.server.integrated.IntegratedServer: the server a singleplayer world
 * runs in, inside the client's process.
 */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir, String levelName, WorldModel overworldModel) {
        super(worldDir, levelName, overworldModel, class_2170.class_5364.field_25421);
    }
}
