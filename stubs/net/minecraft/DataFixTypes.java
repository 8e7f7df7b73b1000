package net.minecraft;

/**
 * Stand-in for net.minecraft.datafixer.DataFixTypes: the kind of data a saved state is upgraded
 * as. Nothing is upgraded here; the mod passes none.
 */
public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
