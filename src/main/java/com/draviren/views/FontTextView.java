/*
 * TextView whose typeface can be named by a font attribute in XML and is loaded through
 * FontManager; every typeface set on it also turns on subpixel text rendering.
 */
package com.draviren.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

	public FontTextView(Context ctx) {
		super(ctx);
		loadFontFromAttributes(null);
	}

	public FontTextView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		loadFontFromAttributes(attrs);
	}

	public FontTextView(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		loadFontFromAttributes(attrs);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
		// The flag is added on each call, including for typefaces set by callers, not only the XML
		// font.
		setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	private void loadFontFromAttributes(AttributeSet attrs) {
		// Views built in code get no attribute-based font.
		if (attrs == null)
			return;

		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.FontTextView);
		String fontName = a
				.getString(R.styleable.FontTextView_font);
		if (fontName != null) {
			setTypeface(FontManager.getInstance().getTypeface(fontName, getContext()));
		}
		a.recycle();
	}
}
