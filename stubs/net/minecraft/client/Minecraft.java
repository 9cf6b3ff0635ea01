// Stand-in for Minecraft's client: only the window, the font and the mouse that the HUD reads.
package net.minecraft.client;

import java.awt.font.FontRenderContext;
import net.minecraft.network.chat.Component;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Font font = new Font();
	public final MouseHandler mouseHandler = new MouseHandler();
	private final Window window = new Window();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public Window getWindow() {
		return window;
	}

	// Size in pixels; the GUI draws in pixels divided by scale
	public static class Window {
		public int width = 854;
		public int height = 480;
		public int scale = 2;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getGuiScaledWidth() {
			// Rounds down; Minecraft's rounds up when the width does not divide by the scale.
			return width / scale;
		}

		public int getGuiScaledHeight() {
			return height / scale;
		}
	}

	// The pointer, in window pixels
	public static class MouseHandler {
		public double x;
		public double y;

		public double xpos() {
			return x;
		}

		public double ypos() {
			return y;
		}
	}

	// An AWT font at GUI scale, measured as GuiGraphics draws it (fractional metrics)
	public static class Font {
		public static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);
		public final int lineHeight = 9;
		public final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

		public int width(Component text) {
			return (int) Math.round(awtFont.getStringBounds(text.getString(), CONTEXT).getWidth());
		}
	}
}
