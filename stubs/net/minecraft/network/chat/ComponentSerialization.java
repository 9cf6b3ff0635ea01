// Stand-in for Minecraft's ComponentSerialization: writes a component (text or key and arguments, style,
// appended parts) to a buffer and reads it back.
package net.minecraft.network.chat;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Arguments go over as their String.valueOf text and read back as plain strings, whereas Minecraft
 * keeps a component argument's structure and style.
 */
public final class ComponentSerialization {
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
		StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

	private static void write(RegistryFriendlyByteBuf buf, Component component) {
		MutableComponent c = (MutableComponent) component;
		buf.writeUtf(c.text);
		buf.writeOptional(Optional.ofNullable(c.args), (b, args) -> {
			b.writeInt(args.length);
			Stream.of(args).forEach(arg -> b.writeUtf(String.valueOf(arg)));
		});
		buf.writeOptional(Optional.ofNullable(c.style.color()), RegistryFriendlyByteBuf::writeInt);
		buf.writeInt(c.style.formats());
		buf.writeInt(c.siblings.size());
		c.siblings.forEach(sibling -> write(buf, sibling));
	}

	private static Component read(RegistryFriendlyByteBuf buf) {
		MutableComponent c = new MutableComponent(buf.readUtf(),
			buf.readOptional(b -> Stream.generate(b::readUtf).limit(b.readInt()).toArray()).orElse(null));
		c.style = new Style(buf.readOptional(RegistryFriendlyByteBuf::readInt).orElse(null), buf.readInt());
		for (int n = buf.readInt(); n > 0; n--) {
			c.siblings.add(read(buf));
		}
		return c;
	}
}
