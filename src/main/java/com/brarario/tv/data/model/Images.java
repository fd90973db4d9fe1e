/*
 * Holds two image URLs that Gson fills from the "thumbnail" and "poster" keys, and carries them
 * across Android parcels. The Parcel constructor, writeToParcel and CREATOR work as a set: CREATOR
 * hands the parcel to the constructor, which reads back what writeToParcel wrote.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The thumbnail and poster image URLs of an Item, parceled as two strings in declaration order.
 */
public class Images implements Parcelable {
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("poster")
    private String poster;

    /**
     * Used by Gson and by code that fills the object through the setters; both fields start null.
     */
    public Images() {

    }

    /**
     * Same order as writeToParcel.
     */
    public Images(Parcel in) {
        this.thumbnail = in.readString();
        this.poster = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(poster);
    }

    /**
     * Android finds this static field by name to rebuild the object; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster() {
        return poster;
    }

    /**
     * The still image a player shows before playback is the poster.
     */
    public String getStillImageUri() {
        return poster;
    }
}
