package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * Stand-in for net.minecraft.world.PersistentState (intermediary class_18): world data that is
 * written to the world's data folder on save when it was marked dirty.
 */
public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);

    public void method_80() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Stand-in for PersistentState.Type (class_8645): how to make a fresh state and how to read
     * one back from its saved compound.
     */
    public record class_8645<T extends class_18>(Supplier<T> constructor,
                                                BiFunction<class_2487, class_7225.class_7874, T> deserializer,
                                                DataFixTypes type) {
    }
}
