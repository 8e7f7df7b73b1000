/**
 * Stand-in for com.mojang.brigadier.StringReader: a cursor over a typed command line, used by the
 * dispatcher and by argument types to read their part of it.
 */
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    /** A copy that reads on independently from the same position. */
    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    /** Everything from the cursor to the end of the line. */
    public String getRemaining() {
        return string.substring(cursor);
    }
}
