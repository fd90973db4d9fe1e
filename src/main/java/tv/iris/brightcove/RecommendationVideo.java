/*
 * Wraps one recommendation together with a catalog and resolves it to a Brightcove Video by
 * looking up its platform id. The first successful lookup is cached, so later calls answer at once
 * without the catalog. The no-argument findVideo starts the same lookup with a listener that
 * ignores the result, which only fills the cache.
 */
package tv.iris.brightcove;

import android.util.Log;

import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.model.Video;

final class RecommendationVideo implements FindableVideo {
    private final Catalog catalog;
    private final RecommendationJsonDto recommendation;
    private static final String TAG = "RecommendationVideo";
    private static final VideoListener NullVideoListener = new VideoListener() {
        @Override public void onVideo(Video video) {
        }

        @Override public void onError(String error) {
        }
    };

    public RecommendationVideo(RecommendationJsonDto recommendation, Catalog catalog) {
        this.recommendation = recommendation;
        this.catalog = catalog;
    }

    /**
     * Null until a lookup succeeds; a failed lookup leaves it null, so the next findVideo call
     * asks the catalog again.
     */
    private Video video;

    private void setVideo(Video video) {
        this.video = video;
    }

    @Override public String getPlatformId() {
        return recommendation.getPlatform_id();
    }

    @Override public String getImage_url() {
        return recommendation.getImage_url();
    }

    @Override public void findVideo() {
        findVideo(NullVideoListener);
    }

    @Override public void findVideo(final VideoListener videoListener) {
        if (video != null) {
            // With a cached video, the listener is called at once on the calling thread, before
            // findVideo returns.
            videoListener.onVideo(video);
        } else {
            Log.d(TAG, "Attempting to lookup " + recommendation + " in catalog");
            catalog.findVideoByID(recommendation.getPlatform_id(), new VideoListener() {
                @Override public void onVideo(Video video) {
                    // The result is cached before the caller's listener runs, so a findVideo call
                    // made from inside that listener gets the cached video.
                    setVideo(video);
                    videoListener.onVideo(video);
                }

                @Override public void onError(String error) {
                    videoListener.onError(error);
                }
            });
        }
    }

    @Override public String toString() {
        return recommendation.getPlatform_id();
    }

    @Override public String getTitle() {
        return recommendation.getTitle();
    }
}
