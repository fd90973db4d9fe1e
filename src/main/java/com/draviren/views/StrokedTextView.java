/*
 * TextView that draws an outline of its text beneath the normal text, with stroke colour and width
 * taken from XML attributes or setters. The stroke is drawn first and the normal onDraw runs
 * afterwards, so the fill lies on top.
 */
package com.draviren.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokedTextView extends TextView {

	private float strokeWidth = -1.0f;
	private int strokeColor = Color.WHITE;
	private TextPaint strokePaint = null;
	
	/**
	 * This constructor reads no attributes, so the stroke stays off until both setters are used.
	 */
	public StrokedTextView(Context context) {
        super(context);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Only attributes actually present are read; absent ones keep the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextView);
        if(a != null) {
	        for(int i = 0; i < a.getIndexCount(); i++) {
	        	int index = a.getIndex(i);
	        	if(index == R.styleable.StrokedTextView_textStrokeColor)
	        		strokeColor = a.getColor(index, Color.WHITE);
	        	else if(index == R.styleable.StrokedTextView_textStrokeWidth)
	        		strokeWidth = a.getFloat(index, -1);
	        }
	        a.recycle();
        }
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        //don't do anything here
        return false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // White and a width of -1 count as unset, so a white stroke or a missing width draws plain
        // text only.
        if(strokeColor == Color.WHITE || strokeWidth == -1 || getText() == null){
            super.onDraw(canvas);
            return;
        }
        
        // The paint is made once and reused; its settings are copied from the text paint on every
        // draw so that size, typeface, flags and alpha follow later changes.
        if(strokePaint == null)
        	strokePaint = new TextPaint();
        TextPaint paint = getPaint();
        
        strokePaint.setTextSize(paint.getTextSize());
        strokePaint.setTypeface(paint.getTypeface());
        strokePaint.setFlags(paint.getFlags());
        strokePaint.setAlpha(paint.getAlpha());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);

        // Each line of the view's own layout is outlined where the text view draws it, after its
        // padding and gravity.
        final Layout layout = getLayout();
        final CharSequence text = layout.getText();
        // This is the layout's offset inside the view: with a view baseline of 40 and a first-line
        // baseline of 30, top is 10, so a second line with baseline 60 is stroked at 70.
        final float top = getBaseline() - layout.getLineBaseline(0);
        for (int line = 0; line < layout.getLineCount(); line++) {
            canvas.drawText(text, layout.getLineStart(line), layout.getLineVisibleEnd(line),
                    getCompoundPaddingLeft() + layout.getLineLeft(line), top + layout.getLineBaseline(line), strokePaint);
        }

        super.onDraw(canvas);
    }
}
