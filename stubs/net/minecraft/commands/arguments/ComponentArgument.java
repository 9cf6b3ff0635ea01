// Stand-in for Minecraft's ComponentArgument: a JSON string, "like this", read as a literal text.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

public class ComponentArgument {
	public static ArgumentType<Component> textComponent(CommandBuildContext context) {
		return reader -> Component.literal(reader.readQuotedString());
	}
}
