/*
 * Read-only model of one video record that Gson builds from JSON, each field under the key named
 * in its annotation. The class has only getters, so the values come from deserialization alone.
 * Fields for keys missing in the reply stay at their defaults: null for the strings and lists, 0
 * for the duration.
 */
package com.brarario.tv.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * VideoCloudItem model class, one video of the playback API
 */
public class VideoCloudItem {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * An int, so a missing "duration" key leaves 0.
     */
    @SerializedName("duration")
    private int duration;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("poster")
    private String poster;

    /**
     * The JSON key is "sources", but the field and its getter call them renditions; each element
     * is parsed as a VideoCloudRendition.
     */
    @SerializedName("sources")
    private List<VideoCloudRendition> renditions;

    /**
     * Gets video id
     * @return video id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets video name
     * @return video name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets video description
     * @return video description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets video duration
     * @return video duration in milliseconds
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Gets video tags
     * @return video tags
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Gets thumbnail image URL
     * @return thumbnail image URL
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Gets poster image URL
     * @return poster image URL
     */
    public String getPoster() {
        return poster;
    }

    /**
     * Gets the renditions of the video, the API's sources
     * @return the renditions
     */
    public List<VideoCloudRendition> getRenditions() {
        return renditions;
    }
}
