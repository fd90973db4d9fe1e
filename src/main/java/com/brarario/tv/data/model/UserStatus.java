/*
 * Wraps a single integer status code read from the JSON key statusCode. It parcels as one int and
 * prints as JSON.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UserStatus implements Parcelable {
    /**
     * Stays 0 when the key is absent, because Gson builds the object through the no-argument
     * constructor and only sets the keys it finds.
     */
    @SerializedName("statusCode")
    private int statusCode;

    public UserStatus() {

    }

    public UserStatus(Parcel in) {
        this.statusCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
    }

    public static final Creator<UserStatus> CREATOR = new Creator<UserStatus>() {
        @Override
        public UserStatus createFromParcel(Parcel in) {
            return new UserStatus(in);
        }

        @Override
        public UserStatus[] newArray(int size) {
            return new UserStatus[size];
        }
    };

    public int getStatusCode() {
        return statusCode;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
