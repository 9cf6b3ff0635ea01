// Stand-in for Minecraft's DefaultTooltipPositioner: beside the mouse, kept inside the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

public class DefaultTooltipPositioner {
	public static final DefaultTooltipPositioner INSTANCE = new DefaultTooltipPositioner();

	public int[] position(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height) {
		int x = mouseX + 12;
		if (x + width + 4 > screenWidth) {
			x = Math.max(4, mouseX - 16 - width);
		}
		return new int[] {x, Math.max(4, Math.min(mouseY - 12, screenHeight - height - 4))};
	}
}
