/*
 * Builds and holds the app-wide services: an IO scheduler for subscribing, the main-thread
 * scheduler for observing results, a LeakCanary watcher, the OkHttp client and a Retrofit client
 * built on it. RapidVxApplication calls init from onCreate, and every getter returns null until
 * init has run. Inside init, the HTTP client is created first because Retrofit is built from it.
 * StrictMode policies are installed only after the singletons start, so work they do on this
 * thread during setup is not flagged.
 */
package com.brarario.tv;

import android.app.Application;
import android.os.StrictMode;
import android.text.TextUtils;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.brarario.tv.adapters.StorageUtils;
import com.brarario.tv.network.HttpClientFactory;
import com.brarario.tv.network.RetrofitFactory;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.network.videocloud.VideoProgressManager;
import com.brarario.tv.receiver.ExpirationCheckTask;
import com.brarario.tv.startup.AnalyticsTracker;
import com.draviren.views.ViewUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

import retrofit.Retrofit;

public class AppComponents {

    /**
     * System property that points the backend at another server, such as the stand-in.
     */
    public static final String SERVER_URL_PROPERTY = "brarario.serverUrl";

    protected Retrofit retrofitClient;
    protected Scheduler subscribeScheduler;
    protected Scheduler observeScheduler;

    protected OkHttpClient okHttpClient;
    private RefWatcher refWatcher;

    protected void init(final Application application) {

        subscribeScheduler = Schedulers.io();

        observeScheduler = AndroidSchedulers.mainThread();

        ViewUtils.init(application.getApplicationContext());

        refWatcher = LeakCanary.install(application);

        com.brightcove.a.b_2.a(2);
        UserSession.init(application);

        okHttpClient = HttpClientFactory.createHttpClient(application);
        // The base URL comes from the system property when it is set, and otherwise falls back to
        // the default server address.
        retrofitClient = RetrofitFactory.createRetrofit(
                System.getProperty(SERVER_URL_PROPERTY, "https://stream.video-platform.example/"), okHttpClient);

        AnalyticsTracker.getInstance(application);
        ItemDownloader.getInstance(application);
        ExpirationCheckTask.schedule(application);

        VideoProgressManager.init(application);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        // The thread policy covers only the calling thread and shows a dialog on each violation it
        // detects.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyDialog()
                .penaltyLog()
                .build());

        // Logging setup and the build info run on a separate thread, which has no thread policy,
        // so the storage lookup and installer query stay off the main thread and raise no
        // violation dialogs.
        Thread initThread = new Thread() {

            @Override
            public void run() {
                initLogging(application);
                com.brightcove.a.b_2.c("App build %s, %d", "1.0.389", 1806221808);
                com.brightcove.a.b_2.c("Latest Git SHA: %s", "9ec3cab");
                com.brightcove.a.b_2.c("App installed from %s", application.getPackageManager().getInstallerPackageName(application.getPackageName()));
            }
        };

        initThread.start();
    }

    /**
     * TextUtils.isEmpty covers both a null and an empty path; in either case no log file is set
     * up.
     */
    protected void initLogging(final Application application) {
        final String externalStorage = StorageUtils.getExternalFilesPath(application);
        if (!TextUtils.isEmpty(externalStorage)) {
            com.brightcove.a.b_2.a(new File(externalStorage, "cf.log").getAbsolutePath());
        }
    }

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public Scheduler getSubscribeScheduler() {
        return subscribeScheduler;
    }

    public Scheduler getObserveScheduler() {
        return observeScheduler;
    }

    public Retrofit getRetrofit() {
        return retrofitClient;
    }

}
