// Stand-in for Minecraft's GuiGraphics: paints GUI coordinates onto a BufferedImage of the window's size.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.Minecraft.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final Graphics2D graphics;
	private final int width;
	private final int height;

	public GuiGraphics(BufferedImage image, int scale) {
		graphics = image.createGraphics();
		graphics.scale(scale, scale);
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		width = image.getWidth() / scale;
		height = image.getHeight() / scale;
	}

	// ARGB, blended over what is there
	public void fill(int x1, int y1, int x2, int y2, int color) {
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	// There is no item art: a blank 16x16 square
	public void renderItem(ItemStack stack, int x, int y) {
		fill(x, y, x + 16, y + 16, 0xFFC6C6C6);
	}

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		// dropShadow is ignored here; Minecraft draws a shadowed copy under the text when it is
		// true.
		return draw(font, text.getVisualOrderText(), x, y, color);
	}

	// Each part in its own color, with the alpha of color
	private int draw(Font font, List<Component> parts, int x, int y, int color) {
		graphics.setFont(font.awtFont);
		float baseline = y + font.awtFont.getLineMetrics("", Font.CONTEXT).getAscent();
		for (Component part : parts) {
			Integer partColor = part.getStyle().color();
			graphics.setColor(new Color(partColor == null ? color : color & 0xFF000000 | partColor, true));
			graphics.drawString(part.getString(), x, baseline);
			x += font.width(part);
		}
		return x;
	}

	public void renderTooltip(Font font, List<ClientTooltipComponent> lines, int mouseX, int mouseY,
		DefaultTooltipPositioner positioner, Identifier background) {
		int boxWidth = lines.stream().mapToInt(line -> line.text().stream().mapToInt(font::width).sum()).max().orElse(0);
		int boxHeight = lines.size() * (font.lineHeight + 1);
		int[] at = positioner.position(width, height, mouseX, mouseY, boxWidth, boxHeight);
		// The background argument is unused: this fills a plain dark box, where Minecraft draws
		// the named or default tooltip sprite.
		fill(at[0] - 3, at[1] - 3, at[0] + boxWidth + 3, at[1] + boxHeight + 3, 0xF0100010);
		for (int i = 0; i < lines.size(); i++) {
			draw(font, lines.get(i).text(), at[0], at[1] + i * (font.lineHeight + 1), 0xFFFFFFFF);
		}
	}
}
