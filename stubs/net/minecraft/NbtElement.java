package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Stand-in for net.minecraft.nbt.NbtElement (Minecraft 1.21.1): one value of the game's binary
 * tag format (NBT). Here every element knows its type id, copies itself and writes its payload in
 * the real big-endian format; reading a payload by type id is done by NbtIo.
 */
public interface NbtElement {
    byte END_TYPE = 0;
    byte BYTE_TYPE = 1;
    /**
     * The game also defines ids 2, 5, 7, 12.
     */
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte DOUBLE_TYPE = 6;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    /** Not a real tag id: asks contains(key, type) for any of the number types (1 to 6). */
    int NUMBER_TYPE = 99;

    /** The tag id of this element. */
    byte getType();

    /** A deep copy. */
    NbtElement copy();

    /** Writes the payload (no type id, no name). */
    void write(DataOutput output) throws IOException;
}
