package com.draviren.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * This viewPager provides custom scrolling animation duration capability on
 * ViewPager.
 */
public class SlowViewPager extends ViewPager {
	private SlowScroller scroller = null;

	public SlowViewPager(Context ctx) {
		super(ctx);
		initScroller();
	}

	public SlowViewPager(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initScroller();
	}

	/**
	 * The private fields "mScroller" and "sInterpolator" are read by reflection, the interpolator as
	 * a static field. If any step throws, the error is only logged and scroller stays null, so
	 * setScrollDurationFactor needs this to have succeeded.
	 */
	private void initScroller() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new SlowScroller(getContext(), (Interpolator) interpolator.get(null));
			mScroller.set(this, scroller);
		} catch (Exception e) {
			Log.e("SlowViewPager", "There was a problem setting the slow scroller on the ViewPager", e);
		}
	}

	/**
	 * 
	 * @param durationMillis the default duration is 1000 millis so if you
	 *            want it to be twice as slow then set it to be 2x 1000 = 2000
	 */
	public void setScrollDurationFactor(int durationMillis) {
		// The value is passed straight through as milliseconds per page scroll.
		scroller.setScrollDuration(durationMillis);
	}
}
