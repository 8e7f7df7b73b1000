package net.minecraft;

import java.util.Objects;

/**
 * Stand-in for net.minecraft.block.Block (Minecraft 1.21.1, intermediary class_2248): a kind of
 * block. Here it holds its id, its map colour and whether it is a full solid block, and one cached
 * default state; blocks are compared by identity, one instance per kind.
 */
public class class_2248 {
    private final String id;
    private final class_3620 mapColor;
    private final boolean solid;
    private final class_2680 defaultState;

    public class_2248(String id, class_3620 mapColor, boolean solid) {
        this.id = Objects.requireNonNull(id, "id");
        this.mapColor = mapColor != null ? mapColor : class_3620.CLEAR;
        this.solid = solid;
        this.defaultState = new class_2680(this);
    }

    public String getId() {
        return id;
    }

    public class_3620 getDefaultMapColor() {
        return mapColor;
    }

    public boolean isSolid() {
        return solid;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id;
    }
}
