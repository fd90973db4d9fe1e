/*
 * Models a named category with a slug, an optional Query and nested subcategories, so instances
 * form a tree that Gson fills from JSON. Parceling is recursive: writeList writes each child
 * Category, and the parcel constructor rebuilds the children with Category's class loader, in the
 * same name, slug, query, list order.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("slug")
    private String slug;
    @SerializedName("query")
    private Query query;
    @SerializedName("categories")
    private List<Category> categories;

    public Category() {

    }

    public Category(Parcel in) {
        this.name = in.readString();
        this.slug = in.readString();
        // The Query class loader lets the parcel locate Query's CREATOR. A query that was written
        // as null reads back as null.
        this.query = in.readParcelable(Query.class.getClassLoader());
        // readList appends into this fresh list, so after unparceling the field holds a list,
        // possibly empty, rather than null.
        this.categories = new ArrayList<>();
        in.readList(this.categories, Category.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slug);
        dest.writeParcelable(query, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeList(categories);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public Query getQuery() {
        return query;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * The JSON output walks the whole subtree, so a deep category tree yields a long string.
     */
    public String toString() {
        return new Gson().toJson(this);
    }
}
