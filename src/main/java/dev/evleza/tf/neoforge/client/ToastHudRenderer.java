/*
 * Draws the active toasts on the client HUD without the vanilla toast system. On each render call
 * it advances the ToastManager, then draws every active toast with a background, a progress bar,
 * an optional item icon and text. Toasts anchor to the top-right corner and stack down using each
 * toast's current Y. The toast state and animation progress drive the slide offset and the fade.
 * Messages longer than 30 characters are cut short, and the full text appears as a tooltip when
 * the mouse is over them.
 */
package dev.evleza.tf.neoforge.client;

import dev.evleza.tf.client.toast.Toast;
import dev.evleza.tf.client.toast.ToastManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Renderizado manual de toasts en el HUD de NeoForge.
 */
@OnlyIn(Dist.CLIENT)
public class ToastHudRenderer {
    private static final int TOAST_WIDTH = 200;
    private static final int TOAST_HEIGHT = 40;
    private static final int MARGIN_RIGHT = 10;
    private static final int MARGIN_TOP = 10;
    private static final int ICON_SIZE = 16;
    private static final int PROGRESS_BAR_HEIGHT = 2;
    private static final int BACKGROUND_COLOR = 0xE0000000;
    
    public static void render(GuiGraphics context) {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getWindow() == null) {
            return;
        }
        
        ToastManager manager = ToastManager.getInstance();
        // tick() runs on every render call before the list is read, so the manager advances once
        // per GUI frame even when nothing ends up drawn.
        manager.tick();
        
        List<Toast> activeToasts = manager.getActiveToasts();
        if (activeToasts.isEmpty()) {
            return;
        }
        
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        
        for (Toast toast : activeToasts) {
            renderToast(context, client, toast, screenWidth, screenHeight);
        }
    }
    
    private static void renderToast(GuiGraphics context, Minecraft client, Toast toast, int screenWidth, int screenHeight) {
        // Posición base
        int baseX = screenWidth - TOAST_WIDTH - MARGIN_RIGHT;
        int baseY = MARGIN_TOP + toast.getCurrentY();
        
        float animProgress = toast.getAnimationProgress();
        // A positive offset pushes the toast right, toward or past the screen edge, while it
        // animates.
        int slideOffset = calculateSlideOffset(toast.getState(), animProgress);
        int x = baseX + slideOffset;
        int y = baseY;
        int alpha = calculateAlpha(toast.getState(), animProgress);
        // Scales the background's own 0xE0 (224) alpha, so at alpha 128 the result is 224*128/255
        // = 112.
        int bgColor = applyAlpha(BACKGROUND_COLOR, alpha);
        
        // 1. Renderizar fondo negro semi-transparente
        context.fill(x, y, x + TOAST_WIDTH, y + TOAST_HEIGHT, bgColor);
        
        // 2. Renderizar barra de progreso
        if (toast.getState() != Toast.ToastState.DISAPPEARING) {
            float progressPercent = toast.getProgressPercentage();
            // The bar fills from the left along the bottom 2 pixels; at 50% it is 100 pixels wide.
            int progressWidth = (int) (TOAST_WIDTH * progressPercent);
            
            if (progressWidth > 0) {
                int progressColor = applyAlpha(toast.getColor(), alpha);
                context.fill(
                    x, y + TOAST_HEIGHT - PROGRESS_BAR_HEIGHT, 
                    x + progressWidth, y + TOAST_HEIGHT, 
                    progressColor
                );
            }
        }
        
        // 3. Renderizar icono
        ItemStack icon = toast.getIcon();
        int contentX = x + 8;
        if (icon != null && !icon.isEmpty()) {
            // Centrar icono verticalmente: (TOAST_HEIGHT - ICON_SIZE) / 2 = (40 - 16) / 2 = 12
            int iconY = y + 12;
            context.renderItem(icon, contentX, iconY);
            // Text then starts 22 pixels after the icon; with no icon it starts at x + 8.
            contentX += ICON_SIZE + 6;
        }
        
        // 4. Renderizar texto
        Component originalMessage = toast.getMessage();
        int textX = contentX;
        // Centres one line vertically; with a line height of 9 this is y + (40 - 9) / 2 = y + 15.
        int textY = y + (TOAST_HEIGHT - client.font.lineHeight) / 2;

        Component displayMessage = truncateMessage(originalMessage, 30);
        context.drawString(client.font, displayMessage, textX, textY, applyAlpha(0xFFFFFFFF, alpha), false);

        if (client.mouseHandler != null) {
            // Converts raw window pixels to GUI-scaled units: xpos 960 in a 1920-pixel window with
            // a scaled width of 480 gives 240.
            int mouseX = (int) (client.mouseHandler.xpos() * client.getWindow().getGuiScaledWidth() / client.getWindow().getWidth());
            int mouseY = (int) (client.mouseHandler.ypos() * client.getWindow().getGuiScaledHeight() / client.getWindow().getHeight());

            int renderedWidth = client.font.width(displayMessage);
            boolean inside = mouseX >= textX && mouseX <= textX + renderedWidth &&
                    mouseY >= textY && mouseY <= textY + client.font.lineHeight;

            if (inside) {
                String originalText = originalMessage.getString();
                // The tooltip appears only when the text was truncated, and it shows the full
                // original message.
                if (originalText.length() > 30) {
                    List<ClientTooltipComponent> tooltip = List.of(
                            ClientTooltipComponent.create(originalMessage.getVisualOrderText())
                    );
                    context.renderTooltip(client.font, tooltip, mouseX, mouseY, DefaultTooltipPositioner.INSTANCE, null);
                }
            }
        }
    }
    
    /**
     * Calcula el offset de deslizamiento basado en el estado y progreso de animación.
     */
    private static int calculateSlideOffset(Toast.ToastState state, float progress) {
        switch (state) {
            case APPEARING:
                float easedIn = easeOutCubic(progress);
                // Slides in from 210 pixels to 0: progress 0 gives 210, progress 0.5 gives
                // easeOutCubic = 0.875, so (0.125 * 210) = 26, and progress 1 gives 0.
                return (int) ((1.0f - easedIn) * (TOAST_WIDTH + MARGIN_RIGHT));
            case DISAPPEARING:
                // Progress 1 gives offset 0, and progress 0 gives (1^3) * 210 = 210, fully off to
                // the right.
                float easedOut = easeInCubic(1.0f - progress);
                return (int) (easedOut * (TOAST_WIDTH + MARGIN_RIGHT));
            default:
                return 0;
        }
    }
    
    /**
     * Calcula la opacidad (alpha) basada en el estado y progreso de animación.
     */
    private static int calculateAlpha(Toast.ToastState state, float progress) {
        switch (state) {
            case APPEARING:
                return (int) (255 * easeOutCubic(progress));
            case DISAPPEARING:
                // Unlike the eased fade-in, the fade-out is linear in progress.
                return (int) (255 * progress);
            default:
                return 255;
        }
    }
    
    /**
     * Aplica alpha a un color (formato ARGB).
     */
    private static int applyAlpha(int color, int alpha) {
        int rgb = color & 0x00FFFFFF;
        // Masking with 0xFF undoes the sign extension of >> on colours whose top bit is set, such
        // as 0xFF....
        int originalAlpha = (color >> 24) & 0xFF;
        // Multiplies rather than replaces alpha, so a colour whose alpha byte is 0 stays invisible
        // whatever alpha is passed.
        int newAlpha = (originalAlpha * alpha) / 255;
        return (newAlpha << 24) | rgb;
    }
    
    /**
     * Función de easing easeOutCubic: aceleración decreciente.
     * Usada para animaciones de entrada.
     */
    private static float easeOutCubic(float t) {
        // Maps 0 to 0 and 1 to 1, rising fast at first.
        float t1 = t - 1;
        return t1 * t1 * t1 + 1;
    }
    
    /**
     * Función de easing easeInCubic: aceleración creciente.
     * Usada para animaciones de salida.
     */
    private static float easeInCubic(float t) {
        return t * t * t;
    }
    
    /**
     * Counts characters of the flattened string. A 35-character message becomes its first 30
     * characters plus "...". Only the top-level style of the message is reapplied, so any styling
     * on its sibling parts is dropped.
     */
    private static Component truncateMessage(Component message, int maxChars) {
        String text = message.getString();
        if (text.length() <= maxChars) {
            return message;
        }

        String truncated = text.substring(0, maxChars);
        Component truncatedComponent = Component.literal(truncated).withStyle(message.getStyle());
        Component ellipsis = Component.literal("...").withStyle(message.getStyle());
        return truncatedComponent.copy().append(ellipsis);
    }
}
