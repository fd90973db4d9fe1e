package com.brarario.tv.network.videocloud;

import c.g_2;

import com.brarario.tv.data.model.VideoProgressResponse;

public abstract class VideoProgressCallback extends g_2<VideoProgressResponse> {
    /**
     * -1 means no position; it is reported when no response arrives or the request fails.
     */
    private int positionMillis = -1;

    public abstract void onProgress(int positionMillis);

    @Override
    public void a_() {
       onProgress(positionMillis);
    }

    @Override
    public void a(Throwable e) {
        onProgress(-1);
    }

    @Override
    public void a(VideoProgressResponse videoProgressResponse) {
        // A null response keeps the previous value, e.g. -1.
        if (videoProgressResponse != null) {
            // progress arrives in seconds
            positionMillis = (int)(Double.parseDouble(videoProgressResponse.getProgress().trim())*1000);
        }
    }


}
