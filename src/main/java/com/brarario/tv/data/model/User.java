/*
 * Holds a user record: a token, a user name, a creation date string, an id and a flag recording
 * whether the audio-only notice was given. fromJson and toString convert between this object and
 * JSON under the SerializedName keys. writeToParcel and the parcel constructor move it between
 * components as four strings followed by the flag as an int.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    @SerializedName("token")
    private String token;
    @SerializedName("user_name")
    private String userName;
    /**
     * Unlike the snake_case keys around it, this key is camelCase, so the JSON must spell it
     * dateCreated exactly or the field stays null.
     */
    @SerializedName("dateCreated")
    private String dateCreated;
    @SerializedName("id")
    private String id;
    @SerializedName("audio_only_notified")
    private boolean audioOnlyNotified;

    public User() {

    }

    /**
     * Order matches writeToParcel: token, user name, creation date and id, then the flag.
     */
    public User(Parcel in) {
        this.token = in.readString();
        this.userName = in.readString();
        this.dateCreated = in.readString();
        this.id = in.readString();
        // Only 1 maps to true; writeToParcel writes 1 for true and 0 for false.
        this.audioOnlyNotified = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(userName);
        dest.writeString(dateCreated);
        dest.writeString(id);
        dest.writeInt(audioOnlyNotified ? 1 : 0);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAudioOnlyNotified(boolean audioOnlyNotified) {
        this.audioOnlyNotified = audioOnlyNotified;
    }

    public boolean isAudioOnlyNotified() {
        return audioOnlyNotified;
    }

    /**
     * The JSON output contains every field, including the token.
     */
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Parses JSON with the same keys toString writes, so the output of toString round-trips
     * through this method. Missing keys leave null or false, and a null string returns null.
     */
    public static User fromJson(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, User.class);
    }
}
