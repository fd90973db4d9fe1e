/*
 * Static-only utility: the private constructor blocks instances, which leaves init as the one
 * entry point.
 */
package com.draviren.views;

import android.content.Context;

/**
 * Set-up of the widget library. The app calls init once at start, with its application context.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Keeps nothing: the library's widgets take their context from their views, and FontManager
	 * from its caller.
	 */
	public static void init(Context context) {
	}
}
