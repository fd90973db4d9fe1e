package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoCloudItem model class, one video of the playback API
 */
public class VideoCloudItem implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("duration")
    private int duration;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("poster")
    private String poster;

    @SerializedName("sources")
    private List<VideoCloudRendition> renditions;

    /**
     * Instantiates a new VideoCloudItem
     */
    public VideoCloudItem() {
    }

    /**
     * Creates new instance from Parcel
     * @param in the parcel to be read
     */
    public VideoCloudItem(Parcel in) {
        // Same order as writeToParcel. Both lists are never null after unparceling.
        id = in.readString();
        name = in.readString();
        description = in.readString();
        duration = in.readInt();
        tags = new ArrayList<>();
        in.readList(tags, String.class.getClassLoader());
        thumbnail = in.readString();
        poster = in.readString();
        renditions = new ArrayList<>();
        in.readList(renditions, VideoCloudRendition.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoCloudItem> CREATOR = new Creator<VideoCloudItem>() {
        @Override
        public VideoCloudItem createFromParcel(Parcel source) {
            return new VideoCloudItem(source);
        }

        @Override
        public VideoCloudItem[] newArray(int size) {
            return new VideoCloudItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(duration);
        dest.writeList(tags);
        dest.writeString(thumbnail);
        dest.writeString(poster);
        dest.writeList(renditions);
    }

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

    /**
     * Gets all attributes in JSON representation
     * @return JSON string
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
