/*
 * Process-wide cache of Typefaces keyed by asset path. getInstance and getTypeface are both
 * synchronized, so concurrent callers share one instance and each font is created at most once per
 * name.
 */
package com.draviren.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the assets by file name, each one once, and hands out the same Typeface on
 * every later call.
 */
public class FontManager {

	private static FontManager instance;

	/**
	 * Entries are never evicted; they live as long as the process.
	 */
	private final Map<String, Typeface> fonts = new HashMap<>();

	public static synchronized FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	/**
	 * @param name the font's path in the assets, e.g. "DejaVuSans.ttf".
	 */
	public synchronized Typeface getTypeface(String name, Context context) {
		Typeface typeface = fonts.get(name);
		if (typeface == null) {
			// createFromAsset throws for a missing asset, and nothing is stored then, so the next
			// call tries again.
			typeface = Typeface.createFromAsset(context.getAssets(), name);
			fonts.put(name, typeface);
		}
		return typeface;
	}
}
