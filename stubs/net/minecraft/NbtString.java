package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/**
 * Stand-in for net.minecraft.nbt.NbtString (Minecraft 1.21.1): the string tag (type 8). Here it
 * holds the string and writes it as a 2-byte length and modified UTF-8 (Java's writeUTF).
 */
public final class NbtString implements NbtElement {
    private final String value;

    private NbtString(String value) {
        this.value = value;
    }

    /** The tag for {@code value}; a null string is refused, as in the game. */
    public static NbtString of(String value) {
        return new NbtString(Objects.requireNonNull(value, "Null string not allowed"));
    }

    public String asString() {
        return value;
    }

    @Override
    public byte getType() {
        return STRING_TYPE;
    }

    @Override
    public NbtElement copy() {
        return this;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeUTF(value);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NbtString other && value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Always double quotes; the game uses single quotes if the first inner quote is double.
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
