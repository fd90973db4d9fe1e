/*
 * Creates the Retrofit instance that ApiService is built from, pairing a base URL and OkHttp
 * client with Gson decoding and Observable return types.
 */
package com.brarario.tv.network;

import com.brarario.tv.data.model.Layout;
import com.brarario.tv.network.deserialize.LayoutDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public final class RetrofitFactory {

    /**
     * Create a Retrofit Client
     *
     * @param serverUrl the base URL
     * @return Retrofit client
     */
    public static Retrofit createRetrofit(String serverUrl, OkHttpClient client) {
        // Layout objects are decoded by LayoutDeserializer instead of Gson's default field
        // mapping, while all other types use the defaults.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Layout.class, new LayoutDeserializer())
                .create();
        return new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
