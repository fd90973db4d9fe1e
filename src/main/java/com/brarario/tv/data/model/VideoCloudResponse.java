/*
 * Wrapper that Gson fills from the top-level "videos" array of a reply, turning each element into
 * a VideoCloudItem.
 */
package com.brarario.tv.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * VideoCloudResponse model class, a playlist or search answer of the playback API
 */
public class VideoCloudResponse {
    @SerializedName("videos")
    private List<VideoCloudItem> videos;

    /**
     * Gets the videos of the list
     * @return the videos, null when the answer had no videos key
     */
    public List<VideoCloudItem> getVideos() {
        return videos;
    }
}
