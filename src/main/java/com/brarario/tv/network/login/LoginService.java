/*
 * Declares the four endpoints that Retrofit turns into Observables for LoginRepository: login,
 * status lookup, email verification and password recovery. Login, verify and recover take a
 * prebuilt JSON body; the status call puts the email in the URL path.
 */
package com.brarario.tv.network.login;

import com.brarario.tv.data.model.LoginResponse;
import com.brarario.tv.data.model.UserStatus;
import com.squareup.okhttp.RequestBody;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * A Retrofit service to perform login and check status.
 *
 */
public interface LoginService {
    @POST("/api/user/login")
    Observable<LoginResponse> performLogin(@Body RequestBody body);

    @GET("/user/status/{user_email}")
    Observable<UserStatus> getUserStatus(@Path("user_email") String email);

    @POST("/user/verifyEmail")
    Observable<String> verifyEmail(@Body RequestBody body);

    @POST("/api/user/recover")
    Observable<String> forgotPassword(@Body RequestBody body);
}
