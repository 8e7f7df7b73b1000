/**
 * Stand-in for net.fabricmc.fabric.api.client.command.v2.ClientCommandManager: builders for
 * client-side commands and the client's own command dispatcher. A line typed in chat goes here
 * first; only when this dispatcher parses it whole does it run here, otherwise the host sends it
 * on to the server.
 */
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.CommandRegistryAccess;
import net.minecraft.class_2561;

public final class ClientCommandManager {
    private static volatile CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** Host: builds a new dispatcher and lets every mod register its client commands on it. */
    public static void createDispatcher() {
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandRegistryAccess());
        activeDispatcher = dispatcher;
    }

    /**
     * Host: runs the line (without its "/") when the client dispatcher parses it whole, and returns
     * true; returns false, running nothing, when it does not. An error the command itself throws
     * is shown to the source in red.
     */
    public static boolean execute(String command, FabricClientCommandSource source) {
        CommandDispatcher<FabricClientCommandSource> dispatcher = activeDispatcher;
        if (dispatcher == null) {
            return false;
        }
        ParseResults<FabricClientCommandSource> parse = dispatcher.parse(command, source);
        // Fabric passes a line to the server only for an unknown command or argument; other syntax
        // errors are shown in red here.
        if (parse.getReader().canRead() || parse.getContext().getCommand() == null) {
            return false;
        }
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.sendFeedback(error(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendFeedback(error("An unexpected error occurred trying to execute that command: " + e));
        }
        return true;
    }

    /** Host: forgets the dispatcher (see Event.resetAll). */
    public static void reset() {
        activeDispatcher = null;
    }

    private static class_2561 error(String message) {
        return class_2561.method_43470(message).method_27694(style -> style.method_36139(0xFF5555));
    }
}
