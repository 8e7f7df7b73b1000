/**
 * Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException: a typed line that could not
 * be parsed or run. Carries the line and the position of the fault, and its message ends with the
 * line up to that position followed by "<--[HERE]".
 */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT_LENGTH = 10;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /**
     * Brigadier builds these from a CommandExceptionType and a Message; this stub takes a plain
     * string.
     */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, true, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        if (context == null) {
            return rawMessage;
        }
        return rawMessage + " at position " + cursor + ": " + context;
    }

    /** The last few characters of the line before the fault, then "<--[HERE]"; null without a line. */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int end = Math.min(input.length(), cursor);
        StringBuilder builder = new StringBuilder();
        if (end > CONTEXT_LENGTH) {
            builder.append("...");
        }
        builder.append(input, Math.max(0, end - CONTEXT_LENGTH), end);
        builder.append("<--[HERE]");
        return builder.toString();
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
