/*
 * Builds the OkHttpClient used for API calls. TLS goes through a DelegatingTrustManager, connect
 * and read waits are capped, responses are cached on disk, and every request and response is
 * logged.
 */
package com.brarario.tv.network;

import android.content.Context;

import com.brightcove.a.b_2;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClientFactory {

    /**
     * Create an HttpClient
     *
     * @param context The application context, needed to obtain the cache directory.
     * @return a configured OkHttpClient
     */
    public static OkHttpClient createHttpClient(Context context) {
        OkHttpClient client = new OkHttpClient();
        try {
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            sslcontext.init(null,
                    new TrustManager[]{new DelegatingTrustManager()},
                    new SecureRandom());
            client.setSslSocketFactory(sslcontext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // If the SSL context can't be set up, the client keeps OkHttp's default socket factory
            // and is still returned.
            b_2.a("Cannot get instance of SSL Context: %s", e, e.getLocalizedMessage());
        }
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setReadTimeout(5, TimeUnit.SECONDS);

        //10 MB response cache
        File cacheDir = new File(context.getCacheDir(), "httpCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored under httpCache in the app's cache
        // directory.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        client.setCache(cache);

        final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and full bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.interceptors().add(interceptor);

        return client;
    }

}
