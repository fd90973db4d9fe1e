/*
 * Declares the HTTP endpoints as Retrofit methods, each returning an Observable that the RxJava
 * call adapter fills from the Gson-decoded response. VideoRepository subscribes to initialize,
 * getItemsByApi and getCollectionById.
 */
package com.brarario.tv.network;

import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.VideoCloudResponse;
import com.brarario.tv.data.model.VideoUrlResponse;
import com.brarario.tv.data.model.YbtvConfig;
import com.squareup.okhttp.RequestBody;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.Url;
import rx.Observable;

public interface ApiService {

    @GET("/config")
    Observable<YbtvConfig> initialize();

    /**
     * No path is given, so the full address passed as url replaces the base URL for this call, and
     * policyKey is sent in the BCOV-Policy header.
     */
    @GET
    Observable<VideoCloudResponse> getItemsByApi(@Url String url, @Header("BCOV-Policy") String policyKey);

    @POST("/videourl/{id}")
    Observable<VideoUrlResponse> getShortenURL(@Path("id") String videoID, @Body RequestBody requestBody);

    @Deprecated
    @GET("/getVideoByID/{id}")
    Observable<Item> getVideoById(@Path("id") String videoId);

    @Deprecated
    @GET("/getCollectionById/{id}")
    Observable<Item> getCollectionById(@Path("id") String collectionId, @Query("expandAll") boolean expandAll);

    @Deprecated
    @GET("/getNextVideo/{id}")
    Observable<Item> getNextVideo(@Path("id") String videoId);

    @Deprecated
    @GET("/search")
    Observable<Object> getSearchResults(@Query("keyword") String keyword);

}
