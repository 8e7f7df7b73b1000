/**
 * Stand-in for com.mojang.brigadier.tree.LiteralCommandNode: a fixed word in a command ("codex",
 * "open"). Matches when the next token of the line (up to a space or the end) is exactly that word.
 */
package com.mojang.brigadier.tree;

import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    public String getLiteral() {
        return getName();
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        String line = reader.getString();
        int end = start + getLiteral().length();
        if (line.startsWith(getLiteral(), start) && (end == line.length() || line.charAt(end) == ' ')) {
            reader.setCursor(end);
            return;
        }
        throw new CommandSyntaxException("Expected literal " + getLiteral(), line, start);
    }

    @Override
    public String toString() {
        return "<literal " + getLiteral() + ">";
    }
}
