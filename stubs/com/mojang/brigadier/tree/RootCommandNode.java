/**
 * Stand-in for com.mojang.brigadier.tree.RootCommandNode: the nameless top of a dispatcher's
 * tree, whose children are the registered commands. It reads nothing from the line itself.
 */
package com.mojang.brigadier.tree;

import java.util.Map;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
    }
}
