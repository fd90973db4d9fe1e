/*
 * Wraps a video that is already loaded so it can sit in the recommendation queue beside looked-up
 * entries. Finding it needs no catalog: findVideo() does nothing and findVideo(listener) hands the
 * held video straight back.
 */
package tv.iris.brightcove;

import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Video;

final class FixedFindableVideo implements FindableVideo {

    private final Video video;

    FixedFindableVideo(Video video) {
        this.video = video;
    }

    @Override
    public String getPlatformId() {
        return video.getId();
    }

    @Override
    public String getImage_url() {
        // A wrapped video keeps no image URL, so callers always get null here.
        return null;
    }

    @Override
    public void findVideo() {
        // the video is already known, nothing to look up
    }

    @Override
    public void findVideo(VideoListener videoListener) {
        videoListener.onVideo(video);
    }

    @Override
    public String toString() {
        return video.getId();
    }

    @Override
    public String getTitle() {
        return video.getStringProperty(Video.Fields.NAME);
    }
}
