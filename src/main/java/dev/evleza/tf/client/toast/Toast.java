package dev.evleza.tf.client.toast;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Modelo de datos que representa una notificación toast en Toastify
 */
public class Toast {
	// Definición de colores predefinidos (formato ARGB)
	public static final int COLOR_INFO = 0xFF3B82F6;      // Azul
	public static final int COLOR_SUCCESS = 0xFF10B981;   // Verde
	public static final int COLOR_WARNING = 0xFFF59E0B;   // Amarillo/Naranja
	public static final int COLOR_ERROR = 0xFFEF4444;     // Rojo
	public static final int COLOR_DEFAULT = 0xFFFFFFFF;   // Blanco
	private final UUID id;
	private final Component message;
	private final ItemStack icon;
	private final int color;  // Color ARGB
	private long duration; // Mutable para poder actualizar la duración
	private final long createdAt;
	private ToastState state;
	private long stateStartTime; // Tiempo en que se inicializó el estado actual
	private float animationProgress; // Valor entre 0.0 y 1.0 para animación
	private int targetY;
	private int currentY;

	/**
	 * Estados posibles de un toast durante su ciclo de vida
	 */
	public enum ToastState {
		/**
		 * Phase lengths are in milliseconds. VISIBLE is 0 because a visible toast uses its own
		 * duration instead.
		 */
		APPEARING(300),
		VISIBLE(0),
		DISAPPEARING(200);

		private final long duration;

		ToastState(long duration) {
			this.duration = duration;
		}

		public long getDuration() {
			return duration;
		}
	}

	/**
	 * Constructor con un nuevo UUID generado automáticamente
	 */
	public Toast(Component message, ItemStack icon, int color, long duration) {
		this(java.util.UUID.randomUUID(), message, icon, color, duration);
	}

	/**
	 * Constructor con un UUID proporcionado (útil para actualizar toasts existentes)
	 */
	public Toast(UUID id, Component message, ItemStack icon, int color, long duration) {
		this.id = id;
		this.message = message;
		this.icon = icon;
		this.color = color;
		this.duration = duration;
		// The clock starts at construction, not when the toast becomes active. Time spent in the
		// pending queue therefore counts toward APPEARING.
		this.createdAt = System.currentTimeMillis();
		this.state = ToastState.APPEARING;
		this.stateStartTime = this.createdAt;
		this.animationProgress = 0.0f;
		this.targetY = 0;
		this.currentY = 0;
	}

	public UUID getId() {
		return id;
	}

	public Component getMessage() {
		return message;
	}

	public ItemStack getIcon() {
		return icon;
	}

	public int getColor() {
		return color;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * Actualiza la duración de un toast existente para extender su tiempo de vida
	 * @param newDuration La nueva duración en milisegundos a partir de ahora
	 */
	public void resetDuration(long newDuration) {
		// Al actualizar la duración, reiniciamos y aplicamos la duración desde ahora
		this.duration = newDuration;

		// Si el toast ya estaba en VISIBLE, reseteamos su tiempo de inicio para aplicar la nueva duración
		if (this.state == ToastState.VISIBLE) {
			// Setting the same state again restarts its clock, so the new duration counts from
			// now. In APPEARING the new duration takes effect once VISIBLE begins. In DISAPPEARING
			// it no longer changes removal.
			this.setState(ToastState.VISIBLE);
		}
	}

	public ToastState getState() {
		return state;
	}

	public void setState(ToastState state) {
		this.state = state;
		this.stateStartTime = System.currentTimeMillis();
	}

	public long getStateStartTime() {
		return stateStartTime;
	}

	public float getAnimationProgress() {
		return animationProgress;
	}

	public void setAnimationProgress(float progress) {
		// Out-of-range input is clamped, so callers may pass raw ratios such as 1.2 or -0.1.
		this.animationProgress = Math.max(0.0f, Math.min(1.0f, progress));
	}

	public int getTargetY() {
		return targetY;
	}

	public void setTargetY(int targetY) {
		this.targetY = targetY;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	/**
	 * Calcula el porcentaje de progreso hasta la finalización del toast
	 * @return Valor entre 1.0f (inicio) y 0.0f (final)
	 */
	public float getProgressPercentage() {
		// Outside VISIBLE the bar reads full; only the visible phase counts down.
		if (this.state != ToastState.VISIBLE) {
			return 1.0f;
		}

		long elapsed = System.currentTimeMillis() - this.stateStartTime;
		// Example: 1500 ms elapsed of a 3000 ms duration gives 0.5, and 0.5 is returned.
		float progress = (float) elapsed / this.duration;

		// Invierte para que 1.0 sea inicio y 0.0 sea final
		return 1.0f - Math.max(0.0f, Math.min(1.0f, progress));
	}

	/**
	 * True once 200 ms have passed since the fade-out started.
	 */
	public boolean shouldRemove() {
		return state == ToastState.DISAPPEARING &&
			System.currentTimeMillis() - stateStartTime >= ToastState.DISAPPEARING.getDuration();
	}
}
