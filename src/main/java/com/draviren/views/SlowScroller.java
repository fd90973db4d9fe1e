/*
 * Scroller that ignores any duration passed in and runs every scroll for its own duration, which
 * is 1000 ms unless setScrollDuration changes it.
 */
package com.draviren.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SlowScroller extends Scroller {

    private int duration = 1000;

    public SlowScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
