/**
 * Stand-in for com.mojang.brigadier.CommandDispatcher: holds a tree of registered commands and
 * runs typed lines against it (the line without its leading "/").
 *
 * Parsing walks the tree token by token, tokens being separated by one space. Under each node a
 * literal child whose word equals the next token is tried alone; otherwise every argument child is
 * tried. Children whose requirement the source fails are passed over, as if absent. Of all the
 * ways down, the one that consumed the whole line and ended on a node with a command wins, else
 * the one that got furthest. A line runs only when it parsed whole; otherwise execute throws a
 * CommandSyntaxException ("Unknown or incomplete command", or the argument's own error).
 */
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the command to the tree, merging it into a command of the same name; returns the node in the tree. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return (LiteralCommandNode<S>) root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getException() != null) {
                throw parse.getException();
            }
            int at = reader.peek() == ' ' ? reader.getCursor() + 1 : reader.getCursor();
            throw new CommandSyntaxException("Unknown or incomplete command", reader.getString(), at);
        }
        if (context.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor());
        }
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        Attempt<S> best = parseChildren(root, input, 0, 0, source, new LinkedHashMap<>());
        StringReader reader = new StringReader(input);
        reader.setCursor(best.cursor);
        CommandContext<S> context = new CommandContext<>(source, input, best.arguments, best.node.getCommand());
        return new ParseResults<>(context, reader, best.error);
    }

    /**
     * Tries the children of a node that was read up to {@code end}; the next token starts at
     * {@code next}. Returns the best way down from here, which is the node itself when no child fits.
     */
    private Attempt<S> parseChildren(CommandNode<S> node, String input, int end, int next, S source,
                                     Map<String, Object> arguments) {
        Attempt<S> best = new Attempt<>(node, arguments, end, null);
        if (next >= input.length()) {
            return best;
        }
        for (CommandNode<S> child : relevantChildren(node, input, next)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(input);
            reader.setCursor(next);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            Attempt<S> attempt;
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            input, reader.getCursor());
                }
                int childEnd = reader.getCursor();
                attempt = parseChildren(child, input, childEnd, childEnd + 1, source, childArguments);
            } catch (CommandSyntaxException e) {
                attempt = new Attempt<>(node, arguments, end, e);
            }
            if (attempt.isBetterThan(best, input.length())) {
                best = attempt;
            }
        }
        return best;
    }

    /** The literal child named by the next token when there is one, else every argument child. */
    private List<CommandNode<S>> relevantChildren(CommandNode<S> node, String input, int next) {
        int space = input.indexOf(' ', next);
        String token = input.substring(next, space < 0 ? input.length() : space);
        List<CommandNode<S>> relevant = new ArrayList<>();
        CommandNode<S> literal = node.getChild(token);
        if (literal instanceof LiteralCommandNode) {
            relevant.add(literal);
            return relevant;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                relevant.add(child);
            }
        }
        return relevant;
    }

    /** One way down the tree: the last node reached, the values read, where reading stopped and why. */
    private static final class Attempt<S> {
        final CommandNode<S> node;
        final Map<String, Object> arguments;
        final int cursor;
        final CommandSyntaxException error;

        Attempt(CommandNode<S> node, Map<String, Object> arguments, int cursor, CommandSyntaxException error) {
            this.node = node;
            this.arguments = arguments;
            this.cursor = cursor;
            this.error = error;
        }

        boolean runnable(int length) {
            return cursor >= length && node.getCommand() != null;
        }

        /**
         * Brigadier ranks ways down only by whether the whole line was read and then prefers those
         * without errors. Here a command on the last node and the furthest cursor also count, and
         * at a tie an error is preferred.
         */
        boolean isBetterThan(Attempt<S> other, int length) {
            if (runnable(length) != other.runnable(length)) {
                return runnable(length);
            }
            if (cursor != other.cursor) {
                return cursor > other.cursor;
            }
            // At the same place, an attempt that knows what went wrong explains the failure better.
            return error != null && other.error == null;
        }
    }
}
