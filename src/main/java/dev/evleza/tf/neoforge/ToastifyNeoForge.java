/*
 * Registers the show-toast payload type under the id "toastify:show_toast", then runs the shared
 * setup, and registers the toast command when commands are registered. The type has to be stored
 * first, because ShowToastPayload.type() returns it and register() needs it to exist.
 */
package dev.evleza.tf.neoforge;

import dev.evleza.tf.Toastify;
import dev.evleza.tf.command.ToastCommand;
import dev.evleza.tf.network.ShowToastPayload;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("toastify")
@EventBusSubscriber(modid = "toastify")
public final class ToastifyNeoForge {
    /**
     * The order is fixed: the payload TYPE is stored before Toastify.init() runs, so any receiver
     * registration inside that shared init sees a non-null type.
     */
    public ToastifyNeoForge() {
        // Inicializar el tipo del payload (desde el constructor del mod)
        Identifier id = Identifier.fromNamespaceAndPath("toastify", "show_toast");
        CustomPacketPayload.Type<ShowToastPayload> type = new CustomPacketPayload.Type<>(id);
        ShowToastPayload.initializeType(type);
        
        // Initialize common code
        Toastify.init();
    }
    
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registrar comandos
        ToastCommand.register(event.getDispatcher(), event.getBuildContext());
    }
}
