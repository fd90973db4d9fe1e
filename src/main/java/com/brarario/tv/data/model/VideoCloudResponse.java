package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoCloudResponse model class, a playlist or search answer of the playback API
 */
public class VideoCloudResponse implements Parcelable {
    @SerializedName("videos")
    private List<VideoCloudItem> videos;

    /**
     * Instantiates a new VideoCloudResponse
     */
    public VideoCloudResponse() {
    }

    /**
     * Creates new instance from Parcel
     * @param in the parcel to be read
     */
    public VideoCloudResponse(Parcel in) {
        videos = new ArrayList<>();
        in.readList(videos, VideoCloudItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<VideoCloudResponse> CREATOR = new Creator<VideoCloudResponse>() {
        @Override
        public VideoCloudResponse createFromParcel(Parcel source) {
            return new VideoCloudResponse(source);
        }

        @Override
        public VideoCloudResponse[] newArray(int size) {
            return new VideoCloudResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(videos);
    }

    /**
     * Gets the videos of the list
     * @return the videos, null when the answer had no videos key
     */
    public List<VideoCloudItem> getVideos() {
        return videos;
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
