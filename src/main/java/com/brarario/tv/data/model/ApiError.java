/*
 * Holds an error body that Gson fills from the response_code, exception_message and
 * display_message JSON keys, and carries it between Android components as a Parcelable. The parcel
 * constructor reads an int and then two strings, in the order writeToParcel writes them. CREATOR
 * rebuilds instances through that constructor.
 */
package com.brarario.tv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ApiError implements Parcelable {
    @SerializedName("response_code")
    private int responseCode;
    @SerializedName("exception_message")
    private String exceptionMessage;
    @SerializedName("display_message")
    private String displayMessage;

    public ApiError() {

    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order. Reordering or adding a field
     * on one side without the other shifts every later value.
     */
    public ApiError(Parcel in) {
        this.responseCode = in.readInt();
        this.exceptionMessage = in.readString();
        this.displayMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(responseCode);
        dest.writeString(exceptionMessage);
        dest.writeString(displayMessage);
    }

    public static final Creator<ApiError> CREATOR = new Creator<ApiError>() {
        @Override
        public ApiError createFromParcel(Parcel in) {
            return new ApiError(in);
        }

        @Override
        public ApiError[] newArray(int size) {
            return new ApiError[size];
        }
    };

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * Serializes every field to JSON under its SerializedName key, which is handy for logging. A
     * new Gson instance is built on each call.
     */
    public String toString(){
        return new Gson().toJson(this);
    }
}
