/*
 * Binds the three views that HomeActivity marks with @Bind, looking each one up by id in the given
 * source and casting it to the field's type. findRequiredView fails, naming the quoted field, if a
 * view is missing. unbind clears the same three fields.
 */
package com.brarario.tv.ui;

import butterknife.ButterKnife;

import com.brarario.tv.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar,
				"field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
		target.drawerLayout = finder.castView(finder.findRequiredView(source, R.id.drawer_layout,
				"field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'");
		target.navigationMenu = finder.castView(finder.findRequiredView(source, R.id.navigation_view,
				"field 'navigationMenu'"), R.id.navigation_view, "field 'navigationMenu'");
	}

	@Override
	public void unbind(T target) {
		target.toolbar = null;
		target.drawerLayout = null;
		target.navigationMenu = null;
	}
}
