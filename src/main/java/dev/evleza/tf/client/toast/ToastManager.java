package dev.evleza.tf.client.toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Gestiona el ciclo de vida y coordinación de los toasts activos
 */
public class ToastManager {
	/**
	 * At most five toasts are shown at once; the rest wait in pendingToasts in FIFO order.
	 */
	private static final int MAX_ACTIVE_TOASTS = 5;
	private static ToastManager instance;

	/**
	 * Concurrent queues let tick() remove and add entries while iterating, without
	 * ConcurrentModificationException.
	 */
	private final Queue<Toast> activeToasts = new ConcurrentLinkedQueue<>();
	private final Queue<Toast> pendingToasts = new ConcurrentLinkedQueue<>();

	private ToastManager() {
		// Constructor privado para patrón singleton
	}

	public static ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}

	/**
	 * Añade un nuevo toast con duración específica
	 */
	public Toast addToast(Component message, ItemStack icon, int color, long duration) {
		Toast toast = new Toast(message, icon, color, duration);

		// A new toast goes straight to the active list only when a slot is free, otherwise it
		// waits in the pending queue.
		if (activeToasts.size() < MAX_ACTIVE_TOASTS) {
			activeToasts.add(toast);
		} else {
			pendingToasts.add(toast);
		}

		return toast;
	}

	/**
	 * Añade o actualiza un toast por ID
	 * Si el toast con el ID especificado ya existe, se actualiza su duración
	 * Si no existe, se crea uno nuevo con el ID proporcionado
	 *
	 * @return El toast creado o actualizado
	 */
	public Toast addOrUpdateToast(java.util.UUID toastId, Component message, ItemStack icon, int color, long duration) {
		// Buscar toast existente por ID
		Toast existingToast = getToastById(toastId);

		// Only the duration of an existing toast changes; the message, icon and color passed here
		// are ignored.
		if (existingToast != null) {
			// Actualizar duración del toast existente
			existingToast.resetDuration(duration);
			return existingToast;
		} else {
			// Crear nuevo toast con el ID proporcionado
			Toast newToast = new Toast(toastId, message, icon, color, duration);

			// Same capacity rule as addToast.
			if (activeToasts.size() < MAX_ACTIVE_TOASTS) {
				activeToasts.add(newToast);
			} else {
				pendingToasts.add(newToast);
			}

			return newToast;
		}
	}

	/**
	 * Busca un toast por su ID en las colas activas y pendientes
	 * @return La toast encontrado o null si no existe
	 */
	public Toast getToastById(java.util.UUID id) {
		// A null id never matches, so addOrUpdateToast creates a toast with a null id.
		if (id == null) return null;

		// Buscar en toasts activos
		for (Toast toast : activeToasts) {
			// Active toasts are searched first, so with a duplicate id the active one wins.
			if (toast.getId().equals(id)) {
				return toast;
			}
		}

		// Buscar en toasts pendientes
		for (Toast toast : pendingToasts) {
			if (toast.getId().equals(id)) {
				return toast;
			}
		}

		return null;
	}

	/**
	 * Actualiza la duración de un toast por ID
	 * @return true si se encontró y actualizó el toast, false en caso contrario
	 */
	public boolean updateToastDuration(java.util.UUID id, long newDuration) {
		Toast toast = getToastById(id);
		if (toast != null) {
			toast.resetDuration(newDuration);
			return true;
		}
		return false;
	}

	/**
	 * Actualiza todos los toasts y gestiona las transiciones de estado
	 */
	public void tick() {
		// A single timestamp is used for every toast in this tick, so transitions are judged
		// consistently.
		long currentTime = System.currentTimeMillis();

		// Actualizar toasts activos
		Iterator<Toast> iterator = activeToasts.iterator();
		while (iterator.hasNext()) {
			Toast toast = iterator.next();

			switch (toast.getState()) {
				case APPEARING:
					// Actualizar progreso de aparición
					long appearElapsed = currentTime - toast.getStateStartTime();
					// Progress is pinned to exactly 1.0 when the phase ends, so the last frame is
					// not short of full.
					if (appearElapsed >= Toast.ToastState.APPEARING.getDuration()) {
						toast.setState(Toast.ToastState.VISIBLE);
						toast.setAnimationProgress(1.0f);
					} else {
						// Example: 150 ms into the 300 ms appearance gives 0.5.
						float progress = (float) appearElapsed / Toast.ToastState.APPEARING.getDuration();
						toast.setAnimationProgress(progress);
					}
					break;

				case VISIBLE:
					// Verificar si es tiempo de desaparecer
					long visibleElapsed = currentTime - toast.getStateStartTime();
					// The duration counts from when VISIBLE began, so resetDuration restarts it
					// through setState.
					if (visibleElapsed >= toast.getDuration()) {
						toast.setState(Toast.ToastState.DISAPPEARING);
					}
					break;

				case DISAPPEARING:
					// Actualizar progreso de desaparición
					long disappearElapsed = currentTime - toast.getStateStartTime();
					if (disappearElapsed >= Toast.ToastState.DISAPPEARING.getDuration()) {
						// The iterator's remove is used because the loop is still walking the
						// queue.
						iterator.remove();

						// Mover toast pendiente a activos si hay espacio
						if (!pendingToasts.isEmpty()) {
							// One pending toast is promoted per toast that finishes fading out.
							// The new tail entry may or may not be reached by this same loop.
							Toast nextToast = pendingToasts.poll();
							activeToasts.add(nextToast);
						}
					} else {
						// Example: 50 ms into the 200 ms fade gives 1 - 0.25 = 0.75.
						float progress = 1.0f - ((float) disappearElapsed / Toast.ToastState.DISAPPEARING.getDuration());
						toast.setAnimationProgress(progress);
					}
					break;
			}
		}

		// Actualizar posiciones de los toasts para el efecto de apilamiento
		updateToastPositions();
	}

	/**
	 * Actualiza las posiciones objetivo de todos los toasts activos
	 */
	private void updateToastPositions() {
		int index = 0;
		for (Toast toast : activeToasts) {
			// Slots are 45 px apart in queue order, so a removal shifts every later toast up one
			// slot.
			int targetY = index * 45; // Altura de cada toast más espacio
			toast.setTargetY(targetY);

			// Movimiento suave hacia la posición objetivo
			int currentY = toast.getCurrentY();
			int diff = targetY - currentY;

			if (Math.abs(diff) > 1) {
				// Each tick moves 20% of the gap plus one pixel, so small gaps still close.
				// Example: a gap of 45 moves 9 + 1 = 10; a gap of 3 moves 0 + 1 = 1.
				toast.setCurrentY(currentY + (int)(diff * 0.2f) + Integer.signum(diff));
			} else {
				// Gaps of one pixel or less snap to the target to end the motion.
				toast.setCurrentY(targetY);
			}

			index++;
		}
	}

	/**
	 * Fuerza el cierre de un toast específico
	 */
	public void removeToast(UUID id) {
		// Removal here skips the fade and does not promote a pending toast; promotion only happens
		// in tick().
		activeToasts.removeIf(toast -> toast.getId().equals(id));
		pendingToasts.removeIf(toast -> toast.getId().equals(id));
	}

	/**
	 * Limpia todos los toasts
	 */
	public void clear() {
		activeToasts.clear();
		pendingToasts.clear();
	}

	public List<Toast> getActiveToasts() {
		// A snapshot copy, so callers can iterate while tick() changes the queue.
		return new ArrayList<>(activeToasts);
	}

	public int getActiveToastCount() {
		return activeToasts.size();
	}

	public int getPendingToastCount() {
		return pendingToasts.size();
	}
}
