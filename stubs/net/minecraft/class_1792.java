package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.item.Item (Minecraft 1.21.1, intermediary class_1792): a kind of item.
 * Here it holds its id (e.g. "chest"); items are compared by identity, one instance per kind, as the
 * constants in Items are.
 */
public class class_1792 {
    private final String id;

    public class_1792(String id) {
        this.id = Objects.requireNonNull(id, "id");
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
