/*
 * Pairs a locale string with the top-level list of Category trees, which Gson deserializes from
 * JSON. It parcels as the locale followed by the category list.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Taxonomy implements Parcelable {
    @SerializedName("locale")
    private String locale;
    @SerializedName("categories")
    private List<Category> categories;

    public Taxonomy() {

    }

    public Taxonomy(Parcel in) {
        this.locale = in.readString();
        this.categories = new ArrayList<>();
        // Each Category reads its own subcategories as it is rebuilt, so the whole tree comes
        // back. The list itself is never null afterwards.
        in.readList(this.categories, Category.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locale);
        dest.writeList(categories);
    }

    public static final Creator<Taxonomy> CREATOR = new Creator<Taxonomy>() {
        @Override
        public Taxonomy createFromParcel(Parcel in) {
            return new Taxonomy(in);
        }

        @Override
        public Taxonomy[] newArray(int size) {
            return new Taxonomy[size];
        }
    };

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes show up in this
     * Taxonomy.
     */
    public List<Category> getCategories() {
        return categories;
    }

    public String toString(){
        return new Gson().toJson(this);
    }
}
