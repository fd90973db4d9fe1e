package com.draviren.views;

import android.content.Context;

/**
 * Set-up of the widget library. The app calls init once at start, with its application context.
 */
public final class ViewUtils {

	private static Context context;

	private ViewUtils() {
	}

	/**
	 * Keeps the application context, never an Activity's, for the library's widgets.
	 */
	public static void init(Context context) {
		ViewUtils.context = context.getApplicationContext();
	}
}
