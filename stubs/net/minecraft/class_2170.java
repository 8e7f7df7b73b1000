/**
 * Stand-in for net.minecraft.server.command.CommandManager (Minecraft 1.21.1, intermediary
 * class_2170): the server's command dispatcher. Building one fires CommandRegistrationCallback so
 * mods add their commands; execute runs a typed line and reports failures to the source in red.
 */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** Host: a new dispatcher with every mod's commands for that environment. */
    public class_2170(class_5364 environment) {
        // Only mods' commands are registered here; the game's constructor registers every vanilla
        // command as well.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandRegistryAccess(), environment);
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * Host: runs the line (without its "/") for the source and returns the command's result; an
     * unknown or incomplete line, or a command that fails, sends the error to the source and gives 0.
     */
    public int execute(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(error(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.sendError(error("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

    private static class_2561 error(String message) {
        return class_2561.method_43470(message).method_27694(style -> style.method_36139(0xFF5555));
    }

    /** CommandManager.RegistrationEnvironment: ALL (field_25419), DEDICATED (field_25420), INTEGRATED (field_25421). */
    public enum class_5364 {
        field_25419,
        field_25420,
        field_25421
    }
}
