package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a login: the session token, the account's creation date and its id, under the
 * same JSON keys as User.
 */
public class LoginResponse implements Parcelable {
    @SerializedName("token")
    private String token;
    @SerializedName("dateCreated")
    private String dateCreated;
    @SerializedName("id")
    private String id;

    public LoginResponse() {

    }

    /**
     * The order token, dateCreated, id must match writeToParcel.
     */
    public LoginResponse(Parcel in) {
        this.token = in.readString();
        this.dateCreated = in.readString();
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(dateCreated);
        dest.writeString(id);
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public String getToken() {
        return token;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getId() {
        return id;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
