// Stand-in for Minecraft's ItemArgument: an item id, minecraft:diamond or diamond.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, unknown ids are accepted, and createItemStack ignores checkSize rather than
 * enforcing the max stack size.
 */
public class ItemArgument {
	public static ArgumentType<ItemInput> item(CommandBuildContext context) {
		return reader -> {
			String id = reader.readUnquotedString();
			return new ItemInput(new Item(id.contains(":") ? id : "minecraft:" + id));
		};
	}

	public static ItemInput getItem(CommandContext<CommandSourceStack> context, String name) {
		return context.getArgument(name, ItemInput.class);
	}

	public record ItemInput(Item item) {
		public ItemStack createItemStack(int count, boolean checkSize) {
			return new ItemStack(item, count);
		}
	}
}
