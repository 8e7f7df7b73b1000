/**
 * Stand-in for net.minecraft.command.CommandRegistryAccess (Minecraft 1.21.1): the registries a
 * command's arguments may look things up in. The mod's commands use none, so it holds nothing.
 */
package net.minecraft;

public class CommandRegistryAccess {
}
