/* Stand-in for the Brightcove player SDK (not served): the controls shown over the video view. */
package com.brightcove.player.mediacontroller;

import android.view.LayoutInflater;

import com.brightcove.player.view.BaseVideoView;

/**
 * Inflates the app's {@code media_controller} layout into the video view, so its controls can be
 * found through the view.
 */
public class BrightcoveMediaController {
    public BrightcoveMediaController(BaseVideoView videoView) {
        int layout = videoView.getResources().getIdentifier("media_controller", "layout",
                videoView.getContext().getPackageName());
        if (layout != 0) {
            videoView.addView(LayoutInflater.from(videoView.getContext()).inflate(layout, videoView, false));
        }
    }
}
