/*
 * Wraps the list of Layout entries found under the JSON key homepage, so Gson can parse it and
 * components can pass it along as a Parcelable.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Layouts implements Parcelable {
    @SerializedName("homepage")
    private List<Layout> homepage;

    public Layouts() {

    }

    public Layouts(Parcel in) {
        // readList appends into this new list and rebuilds each Layout with Layout's class loader.
        // The field is therefore a list, possibly empty, after unparceling.
        this.homepage = new ArrayList<>();
        in.readList(this.homepage, Layout.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList sends each Layout through that Layout's own writeToParcel, since the elements
        // are Parcelable.
        dest.writeList(homepage);
    }

    public static final Creator<Layouts> CREATOR = new Creator<Layouts>() {
        @Override
        public Layouts createFromParcel(Parcel in) {
            return new Layouts(in);
        }

        @Override
        public Layouts[] newArray(int size) {
            return new Layouts[size];
        }
    };

    public List<Layout> getHomepage() {
        return homepage;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
