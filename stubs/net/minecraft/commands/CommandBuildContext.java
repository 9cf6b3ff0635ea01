// Stand-in for Minecraft's CommandBuildContext: the game's registries that argument types may look up.
// There is no registry here, so it carries nothing.
package net.minecraft.commands;

public class CommandBuildContext {
}
