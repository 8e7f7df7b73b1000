/**
 * Stand-in for com.mojang.brigadier.ParseResults: the outcome of parsing a line, i.e. the context
 * built for the deepest node reached, a reader left where parsing stopped, and the argument error
 * met there (null when none). The line parsed whole when the reader has nothing left and the
 * context has a command.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final CommandSyntaxException exception;

    public ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException exception) {
        this.context = context;
        this.reader = reader;
        this.exception = exception;
    }

    /**
     * Brigadier returns a CommandContextBuilder here, not a built CommandContext.
     */
    public CommandContext<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    public CommandSyntaxException getException() {
        return exception;
    }
}
