/*
 * Reads and changes the signed-in user held by the shared UserSession, and on sign-out clears that
 * user along with the downloaded videos. Each method copes with a missing user by returning a
 * default or doing nothing.
 */
package com.brarario.tv.adapters;

import android.content.Context;

import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.User;
import com.brarario.tv.repository.VideoRepository;
import com.brarario.tv.UserSession;

import org.greenrobot.eventbus.EventBus;

public class UserUtils {

    public static String getUserName() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            return user.getUserName();
        } else {
            return "";
        }
    }

    public static void clearUserData(Context context) {

        UserSession.getInstance().saveUser((User) null);

        for (DownloadedFile downloadedFile : VideoRepository.getInstance(context).findAll()) {
            boolean deleted = downloadedFile.getFile().delete();
            // Only a file actually removed from disk loses its repository record and gets a
            // PlayPosition event with its item id; a file that fails to delete stays listed.
            if (deleted) {
                VideoRepository.getInstance(context).delete(downloadedFile);
                EventBus.getDefault().post(new PlayPosition(downloadedFile.getItemId()));
            }

        }
    }

    public static boolean isPremium() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            return user.isAudioOnlyNotified();
        } else {
            return false;
        }
    }

    public static void setPremium(boolean premium) {
        User user = UserSession.getInstance().getUser();
        // With no user nothing changes or is saved; otherwise the changed user is handed back to
        // saveUser.
        if (user != null) {
            user.setAudioOnlyNotified(premium);
            UserSession.getInstance().saveUser(user);
        }
    }
}
