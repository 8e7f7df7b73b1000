/**
 * Stand-in for com.mojang.brigadier.Command: the action a command node runs once a typed line has
 * parsed down to it. Returns a result number (1 for success by convention, 0 for refusal).
 */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
