package dev.evleza.tf.util;

import dev.architectury.networking.NetworkManager;
import dev.evleza.tf.network.ShowToastPayload;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Utilidad para facilitar el uso del sistema de toasts
 * desde comandos, funciones o cualquier otro código.
 */
public class ToastUtils {
    
    // Colores predefinidos
    public static final int COLOR_INFO = 0xFF3B82F6;      // Azul
    public static final int COLOR_SUCCESS = 0xFF10B981;   // Verde
    public static final int COLOR_WARNING = 0xFFF59E0B;   // Naranja/Amarillo
    public static final int COLOR_ERROR = 0xFFEF4444;     // Rojo
    public static final int COLOR_DEFAULT = 0xFFFFFFFF;   // Blanco
    
    // Icono por defecto (piedra)
    private static final ItemStack DEFAULT_ICON = new ItemStack(Items.STONE);
    
    /**
     * Envía un toast básico a un jugador.
     * 
     * @param player Jugador que recibirá el toast
     * @param message Mensaje a mostrar
     * @param icon Item a mostrar como icono (puede ser Items.KNOWLEDGE_BOOK, etc.)
     * @param color Color en formato ARGB (0xAARRGGBB)
     * @param durationMs Duración en milisegundos
     */
    public static void sendToast(ServerPlayer player, Component message, ItemStack icon, int color, long durationMs) {
        // A null icon throws here, so pass an empty stack to get the stone default. This overload
        // does not fall back to the hand item.
        ItemStack safeIcon = icon.isEmpty() ? DEFAULT_ICON : icon;
        ShowToastPayload payload = new ShowToastPayload(message, safeIcon, color, durationMs);
        NetworkManager.sendToPlayer(player, payload);
    }
    
    /**
     * Envía un toast con color blanco y duración por defecto (3 segundos).
     * El icono será el item que el jugador tenga en la mano.
     */
    public static void sendToast(ServerPlayer player, Component message) {
        // Falls back to the main-hand item, then to stone. Duration is 3000 ms.
        ItemStack handStack = player.getMainHandItem();
        ItemStack icon = handStack.isEmpty() ? DEFAULT_ICON : handStack;
        sendToast(player, message, icon, COLOR_DEFAULT, 3000);
    }
    
    /**
     * Envía un toast con item específico, color blanco y duración por defecto.
     */
    public static void sendToast(ServerPlayer player, Component message, ItemStack icon) {
        // Fallback order is the given icon, then the main-hand item, then stone.
        ItemStack safeIcon = icon.isEmpty() ? player.getMainHandItem().isEmpty() ? DEFAULT_ICON : player.getMainHandItem() : icon;
        sendToast(player, message, safeIcon, COLOR_DEFAULT, 3000);
    }
    
    /**
     * Envía un toast con color específico y duración por defecto.
     * El icono será el item que el jugador tenga en la mano.
     */
    public static void sendToast(ServerPlayer player, Component message, int color) {
        ItemStack handStack = player.getMainHandItem();
        ItemStack icon = handStack.isEmpty() ? DEFAULT_ICON : handStack;
        sendToast(player, message, icon, color, 3000);
    }
    
    /**
     * Envía un toast a todos los jugadores del servidor.
     */
    public static void sendToastToAll(MinecraftServer server, Component message, ItemStack icon, int color, long durationMs) {
        ItemStack safeIcon = icon.isEmpty() ? DEFAULT_ICON : icon;
        // One payload with one icon is built and sent to every player.
        ShowToastPayload payload = new ShowToastPayload(message, safeIcon, color, durationMs);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            NetworkManager.sendToPlayer(player, payload);
        }
    }
    
    /**
     * Envía un toast blanco básico a todos los jugadores del servidor.
     */
    public static void sendToastToAll(MinecraftServer server, Component message) {
        // Unlike the overload above, each player gets their own main-hand item as the icon.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendToast(player, message);
        }
    }
    
    /**
     * Envía un toast con color a todos los jugadores del servidor.
     */
    public static void sendToastToAll(MinecraftServer server, Component message, int color) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendToast(player, message, color);
        }
    }
    
    /**
     * Envía un toast a jugadores cercanos a una posición específica.
     * 
     * @param world ServerLevel del mundo
     * @param pos Posición central
     * @param radius Radio en bloques
     * @param message Mensaje a mostrar
     * @param icon ItemStack del icono
     * @param color Color en formato ARGB
     * @param durationMs Duración en milisegundos
     */
    public static void sendToastToNearby(ServerLevel world, Vec3 pos, double radius, Component message, ItemStack icon, int color, long durationMs) {
        ItemStack safeIcon = icon.isEmpty() ? DEFAULT_ICON : icon;
        ShowToastPayload payload = new ShowToastPayload(message, safeIcon, color, durationMs);
        // Compares squared distances to skip the square root, so radius 16 checks against 256. The
        // edge is inclusive, and a negative radius acts like its absolute value.
        List<ServerPlayer> nearbyPlayers = world.getPlayers(
            player -> player.distanceToSqr(pos.x(), pos.y(), pos.z()) <= radius * radius
        );
        for (ServerPlayer player : nearbyPlayers) {
            NetworkManager.sendToPlayer(player, payload);
        }
    }
    
    /**
     * Envía un toast blanco a jugadores cercanos.
     */
    public static void sendToastToNearby(ServerLevel world, Vec3 pos, double radius, Component message) {
        // Same inclusive squared-distance filter. Each player's own main-hand item becomes the
        // icon.
        List<ServerPlayer> nearbyPlayers = world.getPlayers(
            player -> player.distanceToSqr(pos.x(), pos.y(), pos.z()) <= radius * radius
        );
        for (ServerPlayer player : nearbyPlayers) {
            sendToast(player, message);
        }
    }
    
    /**
     * Toast de éxito (verde), usando el item en mano como icono.
     */
    public static void sendSuccessToast(ServerPlayer player, Component message) {
        sendToast(player, message, COLOR_SUCCESS);
    }
    
    /**
     * Toast de error (rojo), usando el item en mano como icono.
     */
    public static void sendErrorToast(ServerPlayer player, Component message) {
        sendToast(player, message, COLOR_ERROR);
    }
    
    /**
     * Toast de advertencia (amarillo), usando el item en mano como icono.
     */
    public static void sendWarningToast(ServerPlayer player, Component message) {
        sendToast(player, message, COLOR_WARNING);
    }
    
    /**
     * Toast de información (azul), usando el item en mano como icono.
     */
    public static void sendInfoToast(ServerPlayer player, Component message) {
        sendToast(player, message, COLOR_INFO);
    }
    
    /**
     * Envía o actualiza un toast con un ID específico.
     * Si el ID es null, se envía como toast nuevo.
     */
    public static void sendOrUpdateToast(ServerPlayer player, UUID toastId, Component message, ItemStack icon, int color, long durationMs) {
        // A null icon throws here, but a null toastId does not.
        ItemStack safeIcon = icon.isEmpty() ? DEFAULT_ICON : icon;
        // A null toastId sends an empty Optional, so the client adds a new toast instead of
        // updating one.
        ShowToastPayload payload = new ShowToastPayload(message, safeIcon, color, durationMs, toastId != null ? Optional.of(toastId) : Optional.empty());
        NetworkManager.sendToPlayer(player, payload);
    }
}
