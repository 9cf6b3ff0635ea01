// Stand-in for Minecraft's Style: a text color (RGB, null to inherit) and one bit per ChatFormatting format.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer color, int formats) {
	public static final Style EMPTY = new Style(null, 0);

	public Style applyFormat(ChatFormatting format) {
		if (format == ChatFormatting.RESET) {
			return EMPTY;
		}
		return format.color != null ? new Style(format.color, formats) : new Style(color, formats | 1 << format.ordinal());
	}

	// This style over its parent's
	public Style applyTo(Style parent) {
		// Cannot unset parent formats, unlike Minecraft.
		return new Style(color != null ? color : parent.color, formats | parent.formats);
	}
}
