/* Stand-in for the Brightcove player SDK (not served): the video view the layouts name. */
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The {@link BaseVideoView} used in layouts.
 */
public class BrightcoveExoPlayerVideoView extends BaseVideoView {
    public BrightcoveExoPlayerVideoView(Context context) {
        super(context);
    }

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
