package com.brarario.tv.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.brarario.tv.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar,
				"field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
		target.drawerLayout = (DrawerLayout) finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout,
				"field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'");
		target.navigationMenu = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.navigation_view,
				"field 'navigationMenu'"), R.id.navigation_view, "field 'navigationMenu'");
	}

	@Override
	public void unbind(T target) {
		target.toolbar = null;
		target.drawerLayout = null;
		target.navigationMenu = null;
	}
}
