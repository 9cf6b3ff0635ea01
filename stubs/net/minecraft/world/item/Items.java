// Stand-in for Minecraft's Items: the one item the project names.
package net.minecraft.world.item;

public class Items {
	public static final Item STONE = new Item("minecraft:stone");
}
