/*
 * Wraps LoginService calls in RxJava subscriptions that run on the application's subscribe
 * scheduler and deliver results on its observe scheduler. Each public method either builds a JSON
 * body or passes the user id as a path value, subscribes, and returns the Subscription so the
 * caller can unsubscribe. Login and status results go through inner Subscribers: they notify the
 * listener in onStart, keep values from onNext and report in onCompleted. On failure they turn the
 * Throwable into an ApiException with fromThrowable. Email verification and password reset discard
 * every result and error.
 */
package com.brarario.tv.network.login;

import android.content.Context;

import com.brarario.tv.RapidVxApplication;
import com.brarario.tv.data.model.LoginResponse;
import com.brarario.tv.data.model.UserStatus;
import com.brarario.tv.network.error.ApiException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Retrofit;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;

/**
 * The repository for Login authentication and verification.
 *
 */
public class LoginRepository {

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;
    private final LoginService service;
    private final Retrofit retrofit;
    @SuppressWarnings("unused")
    private final Context context;

    public LoginRepository(Context context) {
        this.context = context;
        // The Retrofit instance is kept because the callbacks pass it to
        // ApiException.fromThrowable.
        retrofit = RapidVxApplication.getComponents(context).getRetrofit();
        service = retrofit.create(LoginService.class);
        observeScheduler = RapidVxApplication.getComponents(context).getObserveScheduler();
        subscribeScheduler = RapidVxApplication.getComponents(context).getSubscribeScheduler();
    }

    /**
     * The user id is sent as the email segment of the status URL.
     */
    public Subscription fetchUserStatus(String userId, UserStatusListener listener) {
        return service.getUserStatus(userId)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(new UserStatusCallback(listener));
    }

    public Subscription performLogin(String userId, String password, LoginListener listener) {
        return service.performLogin(buildLoginBody(userId, password ))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(new LoginCallback(listener));
    }

    /**
     * Returns right away; because of NoOpCallback the caller never learns whether verification
     * succeeded or failed.
     */
    public Subscription verifyEmail(String userId) {
        return service.verifyEmail(buildVerifyBody(userId))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(
                        // No op-callback
                        new NoOpCallback()
                );
    }

    /**
     * Same fire-and-forget pattern as verifyEmail; the caller gets only the Subscription.
     */
    public Subscription requestPasswordReset(String userId) {
        return service.forgotPassword(buildRecoverBody(userId))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(
                        // No op-callback
                        new NoOpCallback()
                );
    }

    /**
     * Every method is empty, so a failed request's error is consumed here and does not reach the
     * caller.
     */
    private class NoOpCallback extends Subscriber<String> {
        @Override
        public void onNext(String s) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {

        }
    }

    /**
     * Produces the same {"email": userId} body as buildVerifyBody.
     */
    private RequestBody buildRecoverBody(String userId) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as JSON encoded in UTF-8, the content type used by each body builder here.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    private RequestBody buildVerifyBody(String userId) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }


    /**
     * For example, userId "u" and password "p" give {"email":"u","password":"p"}.
     */
    private RequestBody buildLoginBody(String userId, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", userId);
            body.put("password", password );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    /**
     * Keeps the last non-null response and hands it to onSuccess in onCompleted(); onSuccess gets null if
     * none was stored.
     */
    private class LoginCallback extends Subscriber<LoginResponse> {
        private final LoginListener listener;
        /**
         * Stays null until onNext delivers a non-null response.
         */
        private LoginResponse response = null;

        public LoginCallback(LoginListener listener) {
            this.listener = listener;
        }

        /**
         * In RxJava, onStart runs on the thread that calls subscribe, so onLoginStart fires on the
         * caller's thread before the request goes out.
         */
        @Override
        public void onStart() {
            super.onStart();
            com.brightcove.a.b_2.a("Performing Login");
            listener.onLoginStart();
        }

        @Override
        public void onCompleted() {
            com.brightcove.a.b_2.a("Login Completed");
            // Under the Rx contract this is not called after onError, so the listener gets either
            // onSuccess or onLoginError.
            listener.onSuccess(response);
        }

        @Override
        public void onError(Throwable e) {
            com.brightcove.a.b_2.a("Login Error");
            ApiException apiException = null;
            // If the conversion itself throws, the listener is still notified, but with a null
            // exception.
            try{
                 apiException = ApiException.fromThrowable(e, retrofit);
            } catch(Exception ee){
                ee.printStackTrace();
            }
            listener.onLoginError(apiException);
        }

        @Override
        public void onNext(LoginResponse response) {
            if (response != null) {
                this.response = response;
            }
        }
    }

    private class UserStatusCallback extends Subscriber<UserStatus> {
        private final UserStatusListener listener;
        /**
         * -1 stays as the reported status when the call completes without a non-null UserStatus.
         */
        private int statusCode = -1;

        public UserStatusCallback(UserStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart() {
            super.onStart();
            com.brightcove.a.b_2.a("Checking user Status");
            listener.onStatusStart();
        }

        @Override
        public void onCompleted() {
            com.brightcove.a.b_2.a("User status is: " + statusCode);
            listener.onStatus(statusCode);
        }

        @Override
        public void onError(Throwable e) {
            com.brightcove.a.b_2.a("User Status error");
            ApiException apiException = null;
            try{
                 apiException = ApiException.fromThrowable(e, retrofit);
            } catch(Exception ee){
                ee.printStackTrace();
            }
            // As in LoginCallback, a failed conversion reaches the listener as null.
            listener.onStatusError(apiException);
        }

        @Override
        public void onNext(UserStatus userStatus) {
            if (userStatus != null) {
                statusCode = userStatus.getStatusCode();
            }
        }
    }


    /**
     * onLoginStart is called first, on the subscribing thread; then either onSuccess or
     * onLoginError is called on the observe scheduler.
     */
    public static interface LoginListener {
        public void onLoginStart();
        public void onSuccess(LoginResponse response);
        public void onLoginError(ApiException exception);
    }

    public static interface UserStatusListener {
            public void onStatus(int statusCode);
            public void onStatusStart();
            public void onStatusError(ApiException exception);
    }
}
