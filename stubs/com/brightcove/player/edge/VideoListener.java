/* Stand-in for the Brightcove player SDK (not served). */
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/**
 * Receives the result of a catalog lookup, on the main thread.
 */
public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public void onError(String error) {
    }
}
