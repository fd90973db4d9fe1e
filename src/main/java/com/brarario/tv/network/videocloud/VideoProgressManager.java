/*
 * Holds one process-wide instance, which init must create before getInstance returns anything but
 * null. It creates the VcService from the application's Retrofit and schedulers. Each call builds
 * the bearer header from the UserSession user at that moment. With no user or no video id, a call
 * returns null and sends nothing; otherwise it subscribes on the subscribe scheduler and delivers
 * on the observe scheduler. Progress is written in seconds and read back by VideoProgressCallback
 * in milliseconds.
 */
package com.brarario.tv.network.videocloud;

import android.content.Context;

import com.brarario.tv.RapidVxApplication;
import com.brarario.tv.UserSession;
import com.brarario.tv.data.model.User;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Scheduler;
import rx.Subscription;

/**
 * Fetches and stores the video progress of the signed-in user.
 */
public class VideoProgressManager {

    private static VideoProgressManager instance;
    private VcService service;
    private Scheduler observeScheduler;
    private Scheduler subscribeScheduler;

    public static void init(Context context) {
        instance = new VideoProgressManager(context);
    }

    public static VideoProgressManager getInstance() {
        return instance;
    }

    private VideoProgressManager(Context context) {
        service = RapidVxApplication.getComponents(context).getRetrofit().create(VcService.class);
        observeScheduler = RapidVxApplication.getComponents(context).getObserveScheduler();
        subscribeScheduler = RapidVxApplication.getComponents(context).getSubscribeScheduler();
    }

    public Subscription fetchVideoProgress(String videoRefId, VideoProgressCallback callback) {
        String token = buildAuthHeader();
        // With no signed-in user the token is empty, so null is returned and the callback is never
        // invoked.
        if (token == null || token.isEmpty() || videoRefId == null) {
            return null;
        }
        return service.getVideoProgress(token, videoRefId)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(callback);
    }

    /**
     * Same preconditions as fetchVideoProgress; the response is ignored by an empty callback. The
     * position is in whole seconds, the unit the fetch reads back.
     */
    public Subscription updateVideoProgress(String videoRefId, int positionSeconds) {
        String token = buildAuthHeader();
        if (token == null || token.isEmpty() || videoRefId == null) {
            return null;
        }
        return service.updateVideoProgress(buildAuthHeader(), videoRefId, buildProgressBody(positionSeconds))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(new VideoProgressCallback() {
                    @Override
                    public void onProgress(int positionMillis) {
                    }
                });
    }

    /**
     * Positive values send {"progress": positionSeconds}; zero or negative sends {"isCompleted":
     * true} instead.
     */
    private RequestBody buildProgressBody(int positionSeconds) {
        JSONObject body = new JSONObject();
        try {
            if (positionSeconds > 0) {
                // For example, 90 sends {"progress":90}, while 0 sends {"isCompleted":true}.
                body.put("progress", positionSeconds);
            } else {
                body.put("isCompleted", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    /**
     * Returns "Bearer " followed by the user's token, or an empty string when no user is signed
     * in; the callers check for that empty string.
     */
    private String buildAuthHeader() {
        User user = UserSession.getInstance().getUser();
        return user != null ? "Bearer " + user.getToken() : "";
    }

}
