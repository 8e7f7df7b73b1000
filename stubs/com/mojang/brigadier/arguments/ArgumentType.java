/**
 * Stand-in for com.mojang.brigadier.arguments.ArgumentType: reads one argument's value from the
 * line at the reader's cursor, leaving the cursor after it, or throws when the text does not fit.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
