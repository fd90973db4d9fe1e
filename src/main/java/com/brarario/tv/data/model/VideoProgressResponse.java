package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * VideoProgressResponse model class
 */
public class VideoProgressResponse implements Parcelable {

    @SerializedName("videoId")
    private String videoId;

    @SerializedName("userId")
    private String userId;

    /**
     * Progress arrives and is kept as a string. Only getProgress exposes a field; videoId and
     * userId have no getters here.
     */
    @SerializedName("progress")
    private String progress;

    /**
     * Instantiates new VideoProgressResponse
     */
    public VideoProgressResponse() {

    }

    /**
     * Creates new VideoProgressResponse instance from Parcel instance
     * @param in the parcel to be read
     */
    public VideoProgressResponse(Parcel in) {
        // The read order must match writeToParcel: videoId, userId, progress. Any of the three may
        // be null and survives the round trip.
        videoId = in.readString();
        userId = in.readString();
        progress = in.readString();
    }

    public static final Parcelable.Creator<VideoProgressResponse> CREATOR = new Creator<VideoProgressResponse>() {
        @Override
        public VideoProgressResponse createFromParcel(Parcel source) {
            return new VideoProgressResponse(source);
        }

        @Override
        public VideoProgressResponse[] newArray(int size) {
            return new VideoProgressResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(userId);
        dest.writeString(progress);
    }

    /**
     * Gets last progress
     * @return Last progress
     */
    public String getProgress() {
        return progress;
    }

    /**
     * Gets all attributes in JSON representation
     * @return JSON string
     */
    @Override
    public String toString() {
        // The output uses the JSON keys videoId, userId and progress.
        return new Gson().toJson(this);
    }
}
