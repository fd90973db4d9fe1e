/*
 * Declares the two video-progress endpoints as Retrofit Observables. Both take the video reference
 * id in the path and an Authorization header value; the POST also carries a JSON body, and both
 * return VideoProgressResponse.
 */
package com.brarario.tv.network.videocloud;

import com.brarario.tv.data.model.VideoProgressResponse;
import com.squareup.okhttp.RequestBody;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * A Retrofit service to fetch and store video progress.
 *
 */
public interface VcService {
    @GET("/api/videoProgress/{id}")
    Observable<VideoProgressResponse> getVideoProgress(@Header("Authorization") String token, @Path("id") String videoRefId);

    @POST("/api/videoProgress/{id}")
    Observable<VideoProgressResponse> updateVideoProgress(@Header("Authorization") String token, @Path("id") String videoRefId, @Body RequestBody body);

}
