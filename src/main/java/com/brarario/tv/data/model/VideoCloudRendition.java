package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * VideoCloudRendition model class
 */
public class VideoCloudRendition implements Parcelable {
    @SerializedName("height")
    private int height;

    @SerializedName("width")
    private int width;

    @SerializedName("src")
    private String src;

    /**
     * Instantiates a new VideoCloudRendition
     */
    public VideoCloudRendition() {
    }

    /**
     * Creates new instance from Parcel
     * @param in the parcel to be read
     */
    public VideoCloudRendition(Parcel in) {
        // Reads fields in the same order writeToParcel writes them: height, width, then src.
        // Changing one side without the other shifts every value.
        height = in.readInt();
        width = in.readInt();
        src = in.readString();
    }

    public static final Parcelable.Creator<VideoCloudRendition> CREATOR = new Creator<VideoCloudRendition>() {
        @Override
        public VideoCloudRendition createFromParcel(Parcel source) {
            return new VideoCloudRendition(source);
        }

        @Override
        public VideoCloudRendition[] newArray(int size) {
            return new VideoCloudRendition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor. src may be null, and writeString and
        // readString carry that null through.
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeString(src);
    }

    /**
     * Gets video height
     * @return video height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gets video width
     * @return video width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Gets URL for accessing video file
     * @return URL for accessing video file
     */
    public String getSrc() {
        return src;
    }

    /**
     * Gets all attributes in JSON representation
     * @return JSON string
     */
    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes the private fields under their
        // SerializedName keys.
        return new Gson().toJson(this);
    }
}
