// Stand-in for Minecraft's ItemStack: an item and a count, and its codec.
package net.minecraft.world.item;

import java.util.Optional;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * The codec sends only id and count, dropping the data components Minecraft's stacks carry.
 */
public record ItemStack(Item item, int count) {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
		(buf, stack) -> buf.writeOptional(Optional.of(stack).filter(s -> !s.isEmpty()), (b, s) -> {
			b.writeUtf(s.item.id());
			b.writeInt(s.count);
		}),
		buf -> buf.readOptional(b -> new ItemStack(new Item(b.readUtf()), b.readInt())).orElse(EMPTY)
	);

	public ItemStack(Item item) {
		this(item, 1);
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}
}
