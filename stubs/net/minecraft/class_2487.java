package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for net.minecraft.nbt.NbtCompound (Minecraft 1.21.1, intermediary class_2487): the
 * compound tag (type 10), named child tags. Here it holds the children in insertion order, with the
 * game's typed put/get (a missing or mistyped key reads as 0, 0L, 0.0, false, "", an empty compound
 * or an empty list; any number tag reads as the number type asked for), UUIDs as 4-int arrays, and
 * writes each child as type id, name and payload, then an end tag.
 */
public class class_2487 implements NbtElement {
    /**
     * Children are kept in insertion order here; the game keeps them in a HashMap, so its write
     * and print order can differ.
     */
    private final Map<String, NbtElement> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    /** put: stores {@code element} under {@code key}; returns what was there before, or null. */
    public NbtElement method_10566(String key, NbtElement element) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(element, "Null value for key " + key);
        return entries.put(key, element);
    }

    /** putInt */
    public void method_10569(String key, int value) {
        method_10566(key, NbtInt.of(value));
    }

    /** putLong */
    public void method_10544(String key, long value) {
        method_10566(key, NbtLong.of(value));
    }

    /** putDouble */
    public void method_10549(String key, double value) {
        method_10566(key, NbtDouble.of(value));
    }

    /** putBoolean: stored as a byte tag, 1 or 0. */
    public void method_10556(String key, boolean value) {
        method_10566(key, NbtByte.of((byte) (value ? 1 : 0)));
    }

    /** putString: a null string is refused, as in the game. */
    public void method_10582(String key, String value) {
        method_10566(key, NbtString.of(value));
    }

    /** putUuid: stored as an int array of 4 (most significant half first). */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        method_10566(key, new NbtIntArray(new int[] {
            (int) (most >> 32), (int) most, (int) (least >> 32), (int) least
        }));
    }

    /** contains(key): whether there is a tag under {@code key}. */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains(key, type): whether the tag under {@code key} has that type id; 99 means any number. */
    public boolean method_10573(String key, int type) {
        NbtElement element = entries.get(key);
        if (element == null) {
            return false;
        }
        byte actual = element.getType();
        if (actual == type) {
            return true;
        }
        return type == NUMBER_TYPE && actual >= BYTE_TYPE && actual <= DOUBLE_TYPE;
    }

    /** containsUuid: whether the tag under {@code key} is an int array of 4. */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof NbtIntArray array && array.getIntArray().length == 4;
    }

    /** getInt: 0 when missing or not a number. */
    public int method_10550(String key) {
        AbstractNbtNumber number = number(key);
        return number != null ? number.intValue() : 0;
    }

    /** getLong: 0L when missing or not a number. */
    public long method_10537(String key) {
        AbstractNbtNumber number = number(key);
        return number != null ? number.longValue() : 0L;
    }

    /** getDouble: 0.0 when missing or not a number. */
    public double method_10574(String key) {
        AbstractNbtNumber number = number(key);
        return number != null ? number.doubleValue() : 0.0;
    }

    /** getBoolean: a number tag whose byte value is not 0; false when missing. */
    public boolean method_10577(String key) {
        AbstractNbtNumber number = number(key);
        return number != null && number.byteValue() != 0;
    }

    /** getString: "" when missing or not a string. */
    public String method_10558(String key) {
        return entries.get(key) instanceof NbtString string ? string.asString() : "";
    }

    /** getCompound: the stored compound, or a new empty one (not stored) when missing or mistyped. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /**
     * getList: the stored list when its elements have {@code type} (or it is empty), else a new
     * empty list (not stored).
     */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list) {
            byte held = list.getHeldType();
            if (held == END_TYPE || held == type) {
                return list;
            }
        }
        return new class_2499();
    }

    /**
     * getUuid: the UUID stored by putUuid.
     *
     * @throws IllegalArgumentException when the tag is missing or not an int array of 4
     */
    public UUID method_25926(String key) {
        int[] a = entries.get(key) instanceof NbtIntArray array ? array.getIntArray() : new int[0];
        if (a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        }
        long most = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
        long least = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    /** The names of the children, in insertion order. */
    public Set<String> getKeys() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /** The tag under {@code key}, or null. */
    public NbtElement get(String key) {
        return entries.get(key);
    }

    @Override
    public byte getType() {
        return COMPOUND_TYPE;
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, NbtElement> e : entries.entrySet()) {
            copy.entries.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, NbtElement> e : entries.entrySet()) {
            NbtElement value = e.getValue();
            output.writeByte(value.getType());
            output.writeUTF(e.getKey());
            value.write(output);
        }
        output.writeByte(END_TYPE);
    }

    /** Reads a compound payload: named children until the end tag. */
    static class_2487 read(DataInput input, class_2505 tracker, int depth) throws IOException {
        tracker.checkDepth(depth);
        // This stub counts 1 per compound and 2 plus 2 per key char; the game charges larger
        // amounts per tag, so a size limit trips later here.
        tracker.add(1);
        class_2487 compound = new class_2487();
        byte type;
        while ((type = input.readByte()) != END_TYPE) {
            String key = input.readUTF();
            tracker.add(2L + key.length() * 2L);
            compound.entries.put(key, class_2507.readPayload(type, input, tracker, depth + 1));
        }
        return compound;
    }

    private AbstractNbtNumber number(String key) {
        return entries.get(key) instanceof AbstractNbtNumber number ? number : null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2487 other && entries.equals(other.entries));
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, NbtElement> e : entries.entrySet()) {
            if (!first) sb.append(',');
            first = false;
            String key = e.getKey();
            // isLetterOrDigit also lets non-ASCII letters and digits through unquoted; the game
            // quotes any key outside ASCII letters, digits and _ - . +.
            boolean plain = !key.isEmpty() && key.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+');
            sb.append(plain ? key : NbtString.of(key).toString()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
