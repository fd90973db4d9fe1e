/*
 * Base Subscriber for video-progress requests. It converts the response's progress from seconds to
 * milliseconds and reports it once through onProgress, whether the call completes or fails.
 */
package com.brarario.tv.network.videocloud;

import com.brarario.tv.data.model.VideoProgressResponse;

import rx.Subscriber;

public abstract class VideoProgressCallback extends Subscriber<VideoProgressResponse> {
    /**
     * -1 means no progress is known; it is reported when no response arrived and on any error.
     */
    private int positionMillis = -1;

    public abstract void onProgress(int positionMillis);

    @Override
    public void onCompleted() {
       onProgress(positionMillis);
    }

    @Override
    public void onError(Throwable e) {
        onProgress(-1);
    }

    @Override
    public void onNext(VideoProgressResponse videoProgressResponse) {
        if (videoProgressResponse != null) {
            // progress arrives in seconds
            positionMillis = (int)(Double.parseDouble(videoProgressResponse.getProgress().trim())*1000);
        }
    }


}
