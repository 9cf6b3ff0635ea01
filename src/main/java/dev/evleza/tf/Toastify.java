/*
 * Holds the mod identifier and, on init, registers the toast network payload.
 */
package dev.evleza.tf;

import dev.evleza.tf.network.ShowToastPayload;

public final class Toastify {
	public static final String MOD_ID = "toastify";

	public static void init() {
		ShowToastPayload.register();
	}
}
