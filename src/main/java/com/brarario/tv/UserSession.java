/*
 * Keeps the signed-in user in private SharedPreferences named after the package, storing
 * user.toString under a single key and rebuilding the user with User.fromJson on read.
 */
package com.brarario.tv;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarario.tv.data.model.User;

public final class UserSession {

    private static UserSession instance;
    public static final String prefsName = UserSession.class.getPackage().getName();
    private final SharedPreferences prefs;

    private UserSession(Context c) {
        prefs = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Must run before getInstance, which otherwise returns null; AppComponents.init calls it at
     * startup.
     */
    public static void init(Context c) {
        instance = new UserSession(c);
    }

    public static UserSession getInstance() {
        return instance;
    }

    public void saveUser(User user) {
        // A null user removes the stored entry, so getUser then returns null.
        if (user == null) {
            prefs.edit().remove("userTokenFieldId").apply();
        } else {
            prefs.edit().putString("userTokenFieldId", user.toString()).apply();
        }
    }

    public User getUser() {
        final String userString = prefs.getString("userTokenFieldId", null);
        return userString != null ? User.fromJson(userString) : null;
    }

}
