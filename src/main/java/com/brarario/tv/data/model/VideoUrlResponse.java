package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * VideoUrlResponse model class
 */
public class VideoUrlResponse implements Parcelable {

    @SerializedName("url")
    private String url;

    /**
     * Mapped from the JSON key long_url. It has no getter but is still parceled and included in
     * toString.
     */
    @SerializedName("long_url")
    private String longUrl;

    /**
     * Instantiates a new VideoUrlResponse
     */
    public VideoUrlResponse() {

    }

    /**
     * Creates new instance from Parcel
     * @param in the parcel to be read
     */
    public VideoUrlResponse(Parcel in) {
        // Must read url before longUrl, the order writeToParcel uses. Swapping either side swaps
        // the two values.
        url = in.readString();
        longUrl = in.readString();
    }

    public static final Parcelable.Creator<VideoUrlResponse> CREATOR = new Creator<VideoUrlResponse>() {
        @Override
        public VideoUrlResponse createFromParcel(Parcel source) {
            return new VideoUrlResponse(source);
        }

        @Override
        public VideoUrlResponse[] newArray(int size) {
            return new VideoUrlResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(longUrl);
    }

    /**
     * Gets the short URL for the current video
     * @return short URL for the current video
     */
    public String getUrl() {
        // Null when the response had no url key, since Gson leaves the field unset.
        return url;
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
