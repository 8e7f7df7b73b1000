package net.minecraft;

/**
 * Stand-in for net.minecraft.registry.RegistryWrapper (Minecraft 1.21.1, intermediary class_7225):
 * read access to a registry's entries. The mod only passes its nested WrapperLookup along when it
 * saves and loads NBT, so here both are empty interfaces.
 */
public interface class_7225 {
    /**
     * Stand-in for net.minecraft.registry.RegistryWrapper$WrapperLookup (intermediary
     * class_7225$class_7874): the lookup of all registries' wrappers; no members are needed.
     */
    interface class_7874 {
    }
}
