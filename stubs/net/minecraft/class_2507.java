package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for net.minecraft.nbt.NbtIo (Minecraft 1.21.1, intermediary class_2507): reading and
 * writing NBT. Here it writes and reads the real format: a root compound as type id 10, an empty
 * name and its payload, plain on a DataOutput/DataInput or gzip-compressed in a file (.dat).
 */
public final class class_2507 {
    private class_2507() {
    }

    /** writeCompressed: writes {@code nbt} gzip-compressed to {@code path} (the folder must exist). */
    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        // The default open options are used here; the game opens the file with SYNC as well.
        try (OutputStream file = Files.newOutputStream(path);
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(file)))) {
            write(nbt, out);
        }
    }

    /** readCompressed: reads the gzip-compressed root compound in {@code path}. */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (InputStream file = Files.newInputStream(path);
             DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(file)))) {
            return readRoot(in, tracker);
        }
    }

    /** Writes {@code nbt} as the named root compound (no compression). */
    public static void write(class_2487 nbt, DataOutput output) throws IOException {
        output.writeByte(NbtElement.COMPOUND_TYPE);
        output.writeUTF("");
        nbt.write(output);
    }

    /** Reads a named root compound (no compression, no byte limit). */
    public static class_2487 read(DataInput input) throws IOException {
        return readRoot(input, class_2505.method_53898());
    }

    private static class_2487 readRoot(DataInput input, class_2505 tracker) throws IOException {
        byte type = input.readByte();
        if (type != NbtElement.COMPOUND_TYPE) {
            throw new IOException("Root tag must be a named compound tag, got type " + type);
        }
        input.readUTF();
        return class_2487.read(input, tracker, 0);
    }

    /** Reads the payload of a tag of {@code type}; throws for an unknown type id. */
    static NbtElement readPayload(byte type, DataInput input, class_2505 tracker, int depth) throws IOException {
        // Only these tag types are read here; short, float, byte-array, long-array and the rest
        // throw, though the game reads every type.
        switch (type) {
            case NbtElement.BYTE_TYPE:
                tracker.add(1);
                return NbtByte.of(input.readByte());
            case NbtElement.INT_TYPE:
                tracker.add(4);
                return NbtInt.of(input.readInt());
            case NbtElement.LONG_TYPE:
                tracker.add(8);
                return NbtLong.of(input.readLong());
            case NbtElement.DOUBLE_TYPE:
                tracker.add(8);
                return NbtDouble.of(input.readDouble());
            case NbtElement.STRING_TYPE: {
                String value = input.readUTF();
                tracker.add(2L + value.length() * 2L);
                return NbtString.of(value);
            }
            case NbtElement.LIST_TYPE:
                return class_2499.read(input, tracker, depth);
            case NbtElement.COMPOUND_TYPE:
                return class_2487.read(input, tracker, depth);
            case NbtElement.INT_ARRAY_TYPE: {
                int length = arrayLength(input, tracker, 4);
                int[] values = new int[length];
                for (int i = 0; i < length; i++) {
                    values[i] = input.readInt();
                }
                return new NbtIntArray(values);
            }
            default:
                throw new IOException("Invalid NBT tag type: " + type);
        }
    }

    private static int arrayLength(DataInput input, class_2505 tracker, int elementSize) throws IOException {
        int length = input.readInt();
        if (length < 0) {
            throw new IOException("Negative NBT array length: " + length);
        }
        tracker.add(4L + (long) length * elementSize);
        return length;
    }
}
