/*
 * Represents one content entry read from JSON: names, ids, duration, creation time, image and
 * metadata objects, URL strings and tags. It can hold child Items, so an entry may contain a
 * nested list of entries. Gson fills it by the SerializedName keys, through fromJson or directly,
 * and toString turns it back into JSON. As a Parcelable, its constructor and writeToParcel must
 * visit the same fifteen fields in the same order with matching read and write calls. The nested
 * Items, Images and Metadata parcel themselves through their own CREATORs.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Item implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("id")
    private String id;
    @SerializedName("integer_id")
    private int integerId;
    @SerializedName("menu_expanded")
    private boolean menuExpanded;
    @SerializedName("duration")
    private int duration;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("items")
    private List<Item> items;
    @SerializedName("images")
    private Images images;
    @SerializedName("metadata")
    private Metadata metadata;
    @SerializedName("manifest")
    private String manifest;
    @SerializedName("items_api")
    private String itemsApi;
    @SerializedName("taxonomy")
    private String taxonomy;
    @SerializedName("audio_url")
    private String audioUrl;
    @SerializedName("tags")
    private List<String> tags;

    public Item() {

    }

    /**
     * Mirrors writeToParcel field for field: strings use readString, ints use readInt, lists use
     * readList and nested objects use readParcelable. A new field has to be inserted at the same
     * position on both sides.
     */
    public Item(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.id = in.readString();
        this.integerId = in.readInt();
        // A boolean travels as an int. writeToParcel stores 1 for true and 0 for false, so any
        // value other than 1 reads back as false.
        this.menuExpanded = in.readInt() == 1;
        this.duration = in.readInt();
        this.createdAt = in.readString();
        // Child Items are rebuilt recursively through Item's CREATOR. Because readList fills this
        // fresh list, items is never null after unparceling.
        this.items = new ArrayList<>();
        in.readList(this.items, Item.class.getClassLoader());
        // Images and Metadata are resolved through their own class loaders. Unlike the two lists,
        // a null written here comes back as null.
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.metadata = in.readParcelable(Metadata.class.getClassLoader());
        this.manifest = in.readString();
        this.itemsApi = in.readString();
        this.taxonomy = in.readString();
        this.audioUrl = in.readString();
        // Tags are plain strings, which writeList stores as string values, so the String class
        // loader is enough to read them back.
        this.tags = new ArrayList<>();
        in.readList(this.tags, String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeInt(integerId);
        dest.writeInt(menuExpanded ? 1 : 0);
        dest.writeInt(duration);
        dest.writeString(createdAt);
        dest.writeList(items);
        dest.writeParcelable(images, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(metadata, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(manifest);
        dest.writeString(itemsApi);
        dest.writeString(taxonomy);
        dest.writeString(audioUrl);
        dest.writeList(tags);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIntegerId(int integerId) {
        this.integerId = integerId;
    }

    public int getIntegerId() {
        return integerId;
    }

    public void setMenuExpanded(boolean menuExpanded) {
        this.menuExpanded = menuExpanded;
    }

    public boolean isMenuExpanded() {
        return menuExpanded;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public Images getImages() {
        return images;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setItemsApi(String itemsApi) {
        this.itemsApi = itemsApi;
    }

    public String getItemsApi() {
        return itemsApi;
    }

    public void setTaxonomy(String taxonomy) {
        this.taxonomy = taxonomy;
    }

    public String getTaxonomy() {
        return taxonomy;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Produces JSON under the same keys fromJson reads, and walks nested items, images and
     * metadata too.
     */
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Parses one JSON object into an Item. Keys missing from the JSON leave fields at their Java
     * defaults (null, 0, false). Malformed JSON makes Gson throw a JsonSyntaxException, and a null
     * string returns null.
     */
    public static Item fromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Item.class);
    }
}
