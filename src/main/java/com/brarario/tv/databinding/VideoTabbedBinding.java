/*
 * Abstract base that keeps public references to the views of tabbed layouts with an embedded video
 * player and forwards the observable slot count to ViewDataBinding. Subclasses hand over views
 * from their mapped array. TabsOnlyBinding passes null for the app bar, the title and all video
 * views, so code that uses those fields through this type must allow null.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public abstract class VideoTabbedBinding extends ViewDataBinding {

    // views
    public final AppBarLayout appBar;

    public final ProgressBar spinner;
    public final TabLayout tabLayout;

    public final TextView title;
    public final FrameLayout videoFrame;

    public final BrightcoveExoPlayerVideoView videoView;

    public final ProgressBar videoSpinner;
    public final ViewPager viewPager;

    /**
     * The argument order differs from the field order (title before tabLayout, video views before
     * viewPager), and subclasses pass them by position.
     */
    protected VideoTabbedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                          AppBarLayout appBar,
                          ProgressBar spinner,
                          TextView title,
                          TabLayout tabLayout,
                          ProgressBar videoSpinner,
                          BrightcoveExoPlayerVideoView videoView,
                          FrameLayout videoFrame,
                         ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;

        this.spinner = spinner;
        this.title = title;
        this.tabLayout = tabLayout;
        this.videoSpinner = videoSpinner;
        this.videoView = videoView;
        this.videoFrame = videoFrame;
        this.viewPager = viewPager;
    }
}
