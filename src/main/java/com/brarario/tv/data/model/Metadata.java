/*
 * Holds the type, subtype and series strings of an item's metadata as Gson reads them from JSON.
 * It parcels them as three strings in that fixed order, so the parcel constructor can read them
 * back.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Metadata implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("subtype")
    private String subtype;
    @SerializedName("series")
    private String series;

    public Metadata() {

    }

    /**
     * Reads type, subtype and series in writeToParcel's order. Any of the three may be null and
     * stays null.
     */
    public Metadata(Parcel in) {
        this.type = in.readString();
        this.subtype = in.readString();
        this.series = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(subtype);
        dest.writeString(series);
    }

    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel in) {
            return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSubtype() {
        return subtype;
    }

    /**
     * series has no setter, so only JSON parsing or unparceling fills it.
     */
    public String getSeries() {
        return series;
    }

    /**
     * Serializes the three strings to JSON under their keys; null strings are left out by a
     * default Gson.
     */
    public String toString(){
        return new Gson().toJson(this);
    }
}
