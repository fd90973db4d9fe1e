/*
 * Holds the views that the content layouts share as public final fields, so callers can reach the
 * title, list, message, spinner, video view and video frame through one base type. Each subclass
 * fills these fields from the view array it maps itself and passes null for any view its layout
 * lacks.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public abstract class ContentBaseBinding extends android.databinding.ViewDataBinding {

    public final TextView titleView;

    public final RecyclerView listView;

    public final TextView messageView;

    public final ProgressBar spinner;

    public final BrightcoveExoPlayerVideoView videoView;

    public final FrameLayout videoFrame;

    /**
     * Subclasses pass null for absent views. ListViewBinding leaves the message, spinner, video
     * view and frame null, and VideoPlayerListBinding leaves the frame null, so callers must check
     * these fields before using them.
     */
    protected ContentBaseBinding(android.databinding.DataBindingComponent bindingComponent, View root,

                                 int localFieldCount, TextView titleView, RecyclerView listView, TextView messageView,

                                 ProgressBar spinner, BrightcoveExoPlayerVideoView videoView, FrameLayout videoFrame) {

        super(bindingComponent, root, localFieldCount);

        this.titleView = titleView;

        this.listView = listView;

        this.messageView = messageView;

        this.spinner = spinner;

        this.videoView = videoView;

        this.videoFrame = videoFrame;

    }

}
