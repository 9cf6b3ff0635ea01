/*
 * Hooks the client-only GUI render post event, so the toast HUD is drawn over the vanilla GUI on
 * every frame.
 */
package dev.evleza.tf.neoforge.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "toastify", value = Dist.CLIENT)
public final class ToastifyNeoForgeClient {
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        ToastHudRenderer.render(event.getGuiGraphics());
    }
}
