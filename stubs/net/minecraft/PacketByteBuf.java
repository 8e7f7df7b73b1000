package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for net.minecraft.network.PacketByteBuf (Minecraft 1.21.1; a wrapper around a Netty
 * ByteBuf in the game): the byte buffer packets are written to and read from. Here it is itself a
 * growable byte array with a reader index and a writer index, big-endian like Netty's, with the
 * game's encodings: UUID as two longs, strings as a VarInt byte length and UTF-8, NBT as a type id
 * and an unnamed payload (an end tag for null). Reading past the written bytes throws
 * IndexOutOfBoundsException.
 */
public class PacketByteBuf {
    /** Longest string the game lets through (in chars). */
    private static final int MAX_STRING_LENGTH = 32767;
    /** Most NBT bytes a packet may make the reader allocate. */
    private static final long MAX_NBT_BYTES = 2097152L;

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    /** An empty buffer to write to. */
    public PacketByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer holding {@code bytes}, ready to read from the start. */
    public PacketByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    /** writeUuid: most significant long, then least significant long. */
    public PacketByteBuf method_10797(UUID uuid) {
        method_52974(uuid.getMostSignificantBits());
        method_52974(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid */
    public UUID method_10790() {
        long most = readLong();
        long least = readLong();
        return new UUID(most, least);
    }

    /** writeString: VarInt byte count, then the UTF-8 bytes; at most 32767 chars. */
    public PacketByteBuf method_10814(String string) {
        // Too-long strings throw IllegalArgumentException here; the game throws Netty's
        // EncoderException.
        if (string.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + string.length()
                + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > MAX_STRING_LENGTH * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length
                + " bytes encoded, max " + MAX_STRING_LENGTH * 3 + ")");
        }
        writeVarInt(bytes.length);
        writeBytes(bytes, 0, bytes.length);
        return this;
    }

    /** readString */
    public String method_19772() {
        int length = readVarInt();
        // These checks throw IllegalStateException here; the game throws Netty's DecoderException,
        // also for too few bytes, which throws IndexOutOfBoundsException here.
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        if (length > MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                + length + " > " + MAX_STRING_LENGTH * 3 + ")");
        }
        checkReadable(length);
        String string = new String(data, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                + string.length() + " > " + MAX_STRING_LENGTH + ")");
        }
        return string;
    }

    /** writeInt: 4 bytes, big-endian. */
    public PacketByteBuf method_53002(int value) {
        ensureWritable(4);
        data[writerIndex++] = (byte) (value >>> 24);
        data[writerIndex++] = (byte) (value >>> 16);
        data[writerIndex++] = (byte) (value >>> 8);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public int readInt() {
        checkReadable(4);
        int value = (data[readerIndex] & 0xFF) << 24
            | (data[readerIndex + 1] & 0xFF) << 16
            | (data[readerIndex + 2] & 0xFF) << 8
            | (data[readerIndex + 3] & 0xFF);
        readerIndex += 4;
        return value;
    }

    /** writeLong: 8 bytes, big-endian. */
    public PacketByteBuf method_52974(long value) {
        method_53002((int) (value >>> 32));
        method_53002((int) value);
        return this;
    }

    public long readLong() {
        long high = readInt();
        long low = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    /** writeBoolean: one byte, 1 or 0. */
    public PacketByteBuf method_52964(boolean value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) (value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    /** writeNbt: the type id and the unnamed payload; null is written as an end tag. */
    public PacketByteBuf method_10794(NbtElement nbt) {
        if (nbt == null) {
            ensureWritable(1);
            data[writerIndex++] = NbtElement.END_TYPE;
            return this;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeByte(nbt.getType());
            nbt.write(out);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to write NBT to packet: " + e.getMessage(), e);
        }
        byte[] encoded = bytes.toByteArray();
        writeBytes(encoded, 0, encoded.length);
        return this;
    }

    /**
     * readNbt: the compound written by writeNbt, or null for an end tag.
     *
     * @throws IllegalStateException when the tag is not a compound or is malformed
     */
    public class_2487 method_10798() {
        byte type = readByte();
        if (type == NbtElement.END_TYPE) {
            return null;
        }
        // The game throws DecoderException here, not IllegalStateException.
        if (type != NbtElement.COMPOUND_TYPE) {
            throw new IllegalStateException("Not a compound tag: type " + type);
        }
        try {
            return class_2487.read(new DataInputStream(new ReaderStream()), new class_2505(MAX_NBT_BYTES), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read NBT from packet: " + e.getMessage(), e);
        }
    }

    /** The number of bytes written and not yet read. */
    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** A copy of the bytes written and not yet read (the reader index does not move). */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    private byte readByte() {
        checkReadable(1);
        return data[readerIndex++];
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            ensureWritable(1);
            data[writerIndex++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
    }

    private int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    private void writeBytes(byte[] bytes, int offset, int length) {
        ensureWritable(length);
        System.arraycopy(bytes, offset, data, writerIndex, length);
        writerIndex += length;
    }

    private void ensureWritable(int count) {
        int needed = writerIndex + count;
        if (needed < 0) {
            throw new IndexOutOfBoundsException("Buffer too large");
        }
        if (needed > data.length) {
            data = Arrays.copyOf(data, Math.max(needed, data.length * 2));
        }
    }

    private void checkReadable(int count) {
        if (count > readableBytes()) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + count
                + ") exceeds writerIndex(" + writerIndex + "): " + this);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(ridx: " + readerIndex + ", widx: " + writerIndex + ", cap: " + data.length + ")";
    }

    /** Reads this buffer's bytes, moving its reader index; end of stream at the writer index. */
    private final class ReaderStream extends InputStream {
        @Override
        public int read() {
            return readableBytes() > 0 ? readByte() & 0xFF : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (len == 0) {
                return 0;
            }
            int available = readableBytes();
            if (available <= 0) {
                return -1;
            }
            int n = Math.min(len, available);
            System.arraycopy(data, readerIndex, b, off, n);
            readerIndex += n;
            return n;
        }
    }
}
