/**
 * Stand-in for net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource: the source of
 * a client-side command, i.e. the client itself, which shows feedback in its chat. The host
 * implements it.
 */
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public interface FabricClientCommandSource {
    class_310 getClient();

    void sendFeedback(class_2561 message);
}
