/*
 * Describes one homepage layout entry: a type string, a playlist id, an optional Query and a
 * title, which Gson reads from JSON. It parcels as string, string, Query, string. The parcel
 * constructor reads in that same order, and CREATOR rebuilds instances through it.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Layout implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("playlist_id")
    private String playlistId;
    @SerializedName("query")
    private Query query;
    @SerializedName("title")
    private String title;

    public Layout() {

    }

    public Layout(Parcel in) {
        this.type = in.readString();
        this.playlistId = in.readString();
        // The Query sits between the two strings it was written between. Swapping its position on
        // either side would misread the title. A null Query reads back as null.
        this.query = in.readParcelable(Query.class.getClassLoader());
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(playlistId);
        dest.writeParcelable(query, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(title);
    }

    public static final Creator<Layout> CREATOR = new Creator<Layout>() {
        @Override
        public Layout createFromParcel(Parcel in) {
            return new Layout(in);
        }

        @Override
        public Layout[] newArray(int size) {
            return new Layout[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Serializes the type, playlist id, nested query and title to JSON under their SerializedName
     * keys.
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
