// Stand-in for Minecraft's Component: styled chat text.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(key, args);
	}

	String getString();

	Style getStyle();

	MutableComponent copy();

	// The text as flat parts, each a literal with the style it is drawn in
	List<Component> getVisualOrderText();
}
