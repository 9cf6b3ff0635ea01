// Stand-in for Minecraft's ClientTooltipComponent: one line of a tooltip.
package net.minecraft.client.gui.screens.inventory.tooltip;

import java.util.List;
import net.minecraft.network.chat.Component;

public record ClientTooltipComponent(List<Component> text) {
	public static ClientTooltipComponent create(List<Component> text) {
		return new ClientTooltipComponent(text);
	}
}
