/*
 * Gson fills the three strings from the login reply. With no setters or constructor arguments, a
 * key absent from the JSON leaves its field null.
 */
package com.brarario.tv.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a login: the session token, the account's creation date and its id, under the
 * same JSON keys as User.
 */
public class LoginResponse {
    @SerializedName("token")
    private String token;
    @SerializedName("dateCreated")
    private String dateCreated;
    @SerializedName("id")
    private String id;

    public String getToken() {
        return token;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getId() {
        return id;
    }
}
