/*
 * Adds lookup to Recommendation in two forms: a prefetch without a listener, and one that reports
 * the Video through a VideoListener.
 */
package tv.iris.brightcove;

import com.brightcove.player.edge.VideoListener;

/**
 * A queued recommendation whose catalog Video can be looked up.
 */
interface FindableVideo extends Recommendation {
    /**
     * Looks the video up ahead of time, without a listener.
     */
    void findVideo();

    void findVideo(VideoListener videoListener);
}
