/*
 * Abstract base that holds the public view references shared by the tabbed series layouts and
 * passes the observable slot count on to ViewDataBinding. Subclasses supply each view from their
 * own mapped view array, or null where their layout lacks it.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class TabbedBinding extends ViewDataBinding {

    // views
    public final AppBarLayout appBar;
    public final ImageView icon;
    public final ProgressBar spinner;
    public final TabLayout tabLayout;
    /**
     * Nested binding for the included layout; HomeTabsBinding and TabsSpinnerBinding invalidate,
     * poll and execute it together with themselves.
     */
    public final StartWatchingBinding startWatching;

    public final TextView subtitle;
    public final ViewPager viewPager;

    /**
     * The parameter order differs from the field order (icon and subtitle follow spinner).
     * Subclasses pass the views by position, so reordering changes what every call assigns.
     */
    protected TabbedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                          AppBarLayout appBar,
                          ProgressBar spinner,
                          ImageView icon,
                          TextView subtitle,
                          StartWatchingBinding startWatching,
                          TabLayout tabLayout,
                         ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;

        this.icon = icon;
        this.spinner = spinner;
        this.subtitle = subtitle;
        this.startWatching = startWatching;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
