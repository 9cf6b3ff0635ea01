package dev.evleza.tf.network;

import dev.architectury.networking.NetworkManager;
import dev.evleza.tf.client.toast.ToastManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

/**
 * Payload para mostrar toasts personalizados enviados del servidor al cliente.
 *
 * @param message Componente de texto a mostrar
 * @param icon ItemStack para el icono del toast
 * @param color Color del toast (formato ARGB: 0xAARRGGBB)
 * @param duration Duración en milisegundos
 * @param toastId ID opcional para actualizar toasts existentes
 */
public record ShowToastPayload(Component message, ItemStack icon, int color, long duration, Optional<UUID> toastId)
        implements CustomPacketPayload {
    
    // Static type - será inicializado en el inicializador de mod-loader
    public static Type<ShowToastPayload> TYPE;
    
    /**
     * write and read must keep the same field order, or every field after the first mismatch is
     * decoded wrongly.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShowToastPayload> STREAM_CODEC = 
        StreamCodec.of(
            (buf, payload) -> write(buf, payload),
            buf -> read(buf)
        );
    
    /**
     * Constructor para toasts sin ID (nuevo toast).
     */
    public ShowToastPayload(Component message, ItemStack icon, int color, long duration) {
        // An empty id makes the client always call addToast rather than addOrUpdateToast.
        this(message, icon, color, duration, Optional.empty());
    }
    
    /**
     * Inicializa el tipo del payload. Debe ser llamado desde el inicializador de mod-loader.
     */
    public static void initializeType(Type<ShowToastPayload> type) {
        TYPE = type;
    }
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns null until initializeType has been called.
        return TYPE;
    }
    
    /**
     * Field order is message, icon, color, duration, optional UUID. read decodes in this same
     * order.
     */
    private static void write(RegistryFriendlyByteBuf buf, ShowToastPayload payload) {
        // Write message
        ComponentSerialization.STREAM_CODEC.encode(buf, payload.message);
        
        // Write icon
        ItemStack.STREAM_CODEC.encode(buf, payload.icon);
        
        // Write color
        buf.writeInt(payload.color);
        
        // Write duration
        buf.writeLong(payload.duration);
        
        // Write optional UUID
        buf.writeOptional(payload.toastId, (b, uuid) -> b.writeUUID(uuid));
    }
    
    private static ShowToastPayload read(RegistryFriendlyByteBuf buf) {
        // Read message
        Component message = ComponentSerialization.STREAM_CODEC.decode(buf);
        
        // Read icon
        ItemStack icon = ItemStack.STREAM_CODEC.decode(buf);
        
        // Read color
        int color = buf.readInt();
        
        // Read duration
        long duration = buf.readLong();
        
        // Read optional UUID
        Optional<UUID> toastId = buf.readOptional(b -> b.readUUID());
        
        return new ShowToastPayload(message, icon, color, duration, toastId);
    }
    
    /**
     * Registra el receptor del payload en el cliente.
     * Debe ser llamado después de que el tipo haya sido inicializado.
     */
    public static void register() {
        // TYPE is read at call time, so initializeType must already have run. Changing TYPE later
        // does not affect this registration.
        NetworkManager.registerReceiver(
            NetworkManager.Side.S2C,
            TYPE,
            STREAM_CODEC,
            (payload, context) -> handle(payload, context)
        );
    }
    
    /**
     * Maneja el payload en el cliente.
     */
    private static void handle(ShowToastPayload payload, NetworkManager.PacketContext context) {
        // queue moves the work from the network thread onto the client thread before ToastManager
        // is touched.
        context.queue(() -> {
            ToastManager manager = ToastManager.getInstance();
            
            // A present id goes to addOrUpdateToast, keyed by that UUID. An absent one always goes
            // to addToast.
            if (payload.toastId.isPresent()) {
                // Add or update toast with the given ID
                manager.addOrUpdateToast(
                    payload.toastId.get(),
                    payload.message,
                    payload.icon,
                    payload.color,
                    payload.duration
                );
            } else {
                // Add new toast
                manager.addToast(
                    payload.message,
                    payload.icon,
                    payload.color,
                    payload.duration
                );
            }
        });
    }
}
