package com.draviren.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A base class for PagerAdapters which allow a layout to be defined and inflated
 * dynamically.
 */
public class LayoutPagerAdapter extends PagerAdapter {
	protected Context context;
	protected int layoutRes;
	protected int pageCount;

	/**
	 * @param context the Android Context.
	 * @param layoutRes the layout resource that will be inflated for each page.
	 * @param pageCount the number of pages.
	 */
	public LayoutPagerAdapter(Context context, int layoutRes, int pageCount) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.pageCount = pageCount;
	}

	/**
	 * Hook for subclasses to fill each freshly inflated page. It runs before the page is attached.
	 */
	protected void initPage(ViewGroup page, int position) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page is inflated on every call, and pages are never reused.
		ViewGroup page = (ViewGroup) LayoutInflater.from(context)
				.inflate(layoutRes, container, false);
		initPage(page, position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
