/*
 * Gson fills the four fields from the JSON keys playlist_id, query, limit and sort, and the object
 * moves between components as a Parcelable. After that the getters only read the fields.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What a layout or category lists: a playlist id, or a search query with a limit and a sort.
 */
public class Query implements Parcelable {
    @SerializedName("playlist_id")
    private String playlistId;
    @SerializedName("query")
    private String query;
    /**
     * An int, so a missing "limit" key leaves 0, not null.
     */
    @SerializedName("limit")
    private int limit;
    @SerializedName("sort")
    private String sort;

    public Query() {

    }

    /**
     * The order string, string, int, string must match writeToParcel.
     */
    public Query(Parcel in) {
        this.playlistId = in.readString();
        this.query = in.readString();
        this.limit = in.readInt();
        this.sort = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playlistId);
        dest.writeString(query);
        // The int sits third, between the second and third strings; the constructor reads it at
        // the same point, or every later value shifts.
        dest.writeInt(limit);
        dest.writeString(sort);
    }

    /**
     * Android finds this static field by name to rebuild the object; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<Query> CREATOR = new Creator<Query>() {
        @Override
        public Query createFromParcel(Parcel in) {
            return new Query(in);
        }

        @Override
        public Query[] newArray(int size) {
            return new Query[size];
        }
    };

    public String getPlaylistId() {
        return playlistId;
    }

    public String getQuery() {
        return query;
    }

    public int getLimit() {
        return limit;
    }

    public String getSort() {
        return sort;
    }
}
