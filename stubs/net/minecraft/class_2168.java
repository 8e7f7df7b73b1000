/**
 * Stand-in for net.minecraft.server.command.ServerCommandSource (Minecraft 1.21.1, intermediary
 * class_2168): who runs a server command, i.e. a player or, with no player, the console, and the
 * op level they hold. Feedback goes to the player's chat, or to standard output for the console.
 */
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int opLevel;

    /** A null player means the server console. */
    public class_2168(class_3222 player, int opLevel) {
        this.player = player;
        this.opLevel = opLevel;
    }

    /** getPlayer: the player, or null for the console. */
    public class_3222 method_44023() {
        return player;
    }

    /** isExecutedByPlayer */
    public boolean method_43737() {
        return player != null;
    }

    /** hasPermissionLevel: the source's op level is at least that level. */
    public boolean method_9259(int level) {
        return opLevel >= level;
    }

    /** sendFeedback: shows the text to this source (ops are not broadcast to here). */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here; in the game, true also sends the text to the other
        // online ops.
        deliver(feedback.get());
    }

    /** Host: shows an error text to this source. */
    public void sendError(class_2561 message) {
        deliver(message);
    }

    private void deliver(class_2561 text) {
        if (player != null) {
            player.sendMessage(text);
        } else {
            System.out.println("[server] " + text.getString());
        }
    }
}
