package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for net.minecraft.nbt.NbtList (Minecraft 1.21.1, intermediary class_2499): the list tag
 * (type 9), whose elements all have one type. Here it holds the elements and their type (0 while
 * empty), refuses an element of another type, and writes the element type, the count and the
 * payloads.
 */
public class class_2499 implements NbtElement {
    private final List<NbtElement> elements = new ArrayList<>();
    private byte heldType = END_TYPE;

    public class_2499() {
    }

    /**
     * Adds {@code element} at the end; the first element fixes the list's type.
     *
     * @throws UnsupportedOperationException for an element of another type than the list holds
     */
    public boolean add(NbtElement element) {
        Objects.requireNonNull(element, "element");
        byte type = element.getType();
        if (type == END_TYPE) {
            throw new UnsupportedOperationException("Cannot add an end tag to a list");
        }
        if (heldType == END_TYPE || elements.isEmpty()) {
            heldType = type;
        } else if (heldType != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + type + " to list of " + heldType);
        }
        return elements.add(element);
    }

    public int size() {
        return elements.size();
    }

    /** The element at {@code index}. */
    public NbtElement get(int index) {
        return elements.get(index);
    }

    /** getCompound: the compound at {@code index}, or a new empty compound when there is none. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** The type of the elements, 0 while the list is empty. */
    byte getHeldType() {
        return elements.isEmpty() ? END_TYPE : heldType;
    }

    @Override
    public byte getType() {
        return LIST_TYPE;
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (NbtElement e : elements) {
            copy.add(e.copy());
        }
        return copy;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(getHeldType());
        output.writeInt(elements.size());
        for (NbtElement e : elements) {
            e.write(output);
        }
    }

    /** Reads a list payload (element type, count, payloads). */
    static class_2499 read(DataInput input, class_2505 tracker, int depth) throws IOException {
        tracker.checkDepth(depth);
        // A list header counts 5 bytes here; the game's tracker also charges for the list itself
        // and for each element slot.
        tracker.add(5);
        byte type = input.readByte();
        int count = input.readInt();
        if (count < 0) {
            throw new IOException("Negative list size: " + count);
        }
        if (type == END_TYPE && count > 0) {
            throw new IOException("Missing type on ListTag");
        }
        class_2499 list = new class_2499();
        for (int i = 0; i < count; i++) {
            list.add(class_2507.readPayload(type, input, tracker, depth + 1));
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2499 other && elements.equals(other.elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(elements.get(i));
        }
        return sb.append(']').toString();
    }
}
