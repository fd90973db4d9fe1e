/*
 * Bindable player state. The title is fixed when the object is built, and loading is the only
 * value that can change.
 */
package com.brarario.tv.player;

import android.databinding.BaseObservable;

/**
 * The player's bindable state: the title of the video and whether the loading view shows, which
 * the bindings observe as property 11.
 */
public class VideoState extends BaseObservable {

    private String title;
    /**
     * Starts true, so a freshly bound state shows the loading view.
     */
    private boolean loading = true;

    public VideoState(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Whether the loading view shows; true until playback is ready.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Only property 11 is notified, so bindings refresh the loading view alone; a new title
        // needs a new VideoState.
        notifyPropertyChanged(11);
    }
}
