package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Configuration model class for taxonomy and layouts
 */
public class YbtvConfig implements Parcelable {
    @SerializedName("taxonomy")
    private Taxonomy taxonomy;

    @SerializedName("layouts")
    private Layouts layouts;

    /**
     * Instantiates new YbtvConfig class
     */
    public YbtvConfig() {

    }

    /**
     * Creates new YbtvConfig instance from parcel
     * @param in the parcel to be read
     */
    public YbtvConfig(Parcel in) {
        // Each nested object is read with its own class's loader, in the order writeToParcel
        // writes them: taxonomy, then layouts.
        taxonomy = in.readParcelable(Taxonomy.class.getClassLoader());
        layouts = in.readParcelable(Layouts.class.getClassLoader());
    }

    public static final Parcelable.Creator<YbtvConfig> CREATOR = new Parcelable.Creator<YbtvConfig>() {
        @Override
        public YbtvConfig createFromParcel(Parcel source) {
            return new YbtvConfig(source);
        }

        @Override
        public YbtvConfig[] newArray(int size) {
            return new YbtvConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null marker for a missing taxonomy or layouts, so the
        // constructor reads back null rather than failing. The order must match the constructor.
        dest.writeParcelable(taxonomy, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(layouts, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Gets the taxonomy object
     * @return the taxonomy object
     */
    public Taxonomy getTaxonomy() {
        // Null when the JSON had no taxonomy key.
        return taxonomy;
    }

    /**
     * Gets the layouts object
     * @return the layouts object
     */
    public Layouts getLayouts() {
        return layouts;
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
