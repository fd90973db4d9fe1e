/*
 * Runs the app's VideoRepository, LoginRepository and VideoProgressManager against a StandInServer
 * that is started once for the class and set up with pointAppHere(), so requests go through the
 * app's real Retrofit setup. Every call is asynchronous. Each test passes in a callback that
 * records the result and raises a done flag. await() then runs the main looper until that flag, or
 * a Subscription, shows the work has ended, and fails after 20 seconds. UserSession is a
 * process-wide singleton, which is why the progress test clears it before it starts.
 */
package com.brarario.tv.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brarario.tv.R;
import com.brarario.tv.RapidVxApplication;
import com.brarario.tv.UserSession;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Layout;
import com.brarario.tv.data.model.LoginResponse;
import com.brarario.tv.data.model.User;
import com.brarario.tv.data.model.YbtvConfig;
import com.brarario.tv.network.error.ApiException;
import com.brarario.tv.network.login.LoginRepository;
import com.brarario.tv.network.videocloud.VideoProgressCallback;
import com.brarario.tv.network.videocloud.VideoProgressManager;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Converter;
import rx.Subscription;
import standin.StandInServer;

/**
 * The network jobs through the app's own repositories, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /**
     * Static so the BeforeClass and AfterClass methods share one server across all tests.
     */
    private static StandInServer server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Runs before any test builds a repository, so the app's requests reach this server.
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // setDown(true) makes the server answer 500; resetting it after every test keeps that out
        // of later tests, even when an assertion fails partway through.
        server.setDown(false);
    }

    /** Job 1: the featured collection from the layouts, then one item per top category. */
    @Test
    public void loadConfigGivesFeaturedThenCategories() {
        Items result = new Items();
        new VideoRepository(context, result).loadConfig();
        result.await();

        List<Item> items = result.items;
        // Four items: the featured collection first, then three top categories.
        assertEquals(4, items.size());
        Item featured = items.get(0);
        assertEquals("collection", featured.getMetadata().getSubtype());
        // The promo layout has no query and is left out.
        assertEquals(2, featured.getItems().size());
        assertEquals("Featured", featured.getItems().get(0).getName());
        assertEquals(server.playbackUrl() + "/playlists/featured?limit=100", featured.getItems().get(0).getItemsApi());
        // A search keeps its first tags term, its limit and its sort.
        assertEquals(server.playbackUrl() + "/videos?q=tags%3Alecture&limit=2&sort=-created_at", featured.getItems().get(1).getItemsApi());

        Item quran = items.get(1);
        assertEquals("quran", quran.getTaxonomy());
        // A category's items API is a tags query with a limit of 50.
        assertEquals(server.playbackUrl() + "/videos?q=tags%3Aquran&limit=50", quran.getItemsApi());
        Item tafsir = quran.getItems().get(0);
        assertEquals("quran/tafsir", tafsir.getTaxonomy());
        assertEquals("quran/tafsir/short", tafsir.getItems().get(0).getTaxonomy());
        // The deepest level has no children, so its list is null rather than empty.
        assertNull(tafsir.getItems().get(0).getItems());
        Item kids = items.get(3);
        assertEquals("Kids", kids.getName());
        // Kids, the last category, has no items API of its own.
        assertNull(kids.getItemsApi());
    }

    /** A layout's type or title sent as JSON null is left unset; the config still parses. */
    @Test
    public void layoutWithNullTypeAndTitleParses() throws Exception {
        // The app's own converter, so this body is parsed with the same Gson setup as live
        // responses.
        Converter<ResponseBody, YbtvConfig> converter = RapidVxApplication.getComponents(context).getRetrofit()
                .responseConverter(YbtvConfig.class, new Annotation[0]);
        YbtvConfig config = converter.convert(ResponseBody.create(MediaType.parse("application/json"),
                "{\"layouts\": {\"homepage\": [{\"type\": null, \"title\": null, \"value\": {\"playlist_id\": \"featured\"}}]}}"));
        Layout layout = config.getLayouts().getHomepage().get(0);
        assertNull(layout.getTitle());
        assertEquals("featured", layout.getQuery().getPlaylistId());
    }

    /** Job 2: a playlist becomes items whose audio URL is the audio-only rendition. */
    @Test
    public void loadPlaylistGivesItemsWithAudioUrl() {
        Items result = new Items();
        new VideoRepository(context, result).loadCloudItems(server.playbackUrl() + "/playlists/featured?limit=100", "featured");
        result.await();

        assertEquals(2, result.items.size());
        Item adam = result.items.get(0);
        assertEquals("1001", adam.getId());
        assertEquals("featured", adam.getTaxonomy());
        assertEquals("asset", adam.getMetadata().getType());
        assertEquals(1260000, adam.getDuration());
        // Neither the stream nor the mp4 with a picture size is taken as audio.
        assertEquals(server.serverUrl() + "media/1001/audio.mp4", adam.getAudioUrl());
        assertEquals(server.serverUrl() + "images/1001-thumb.png", adam.getImages().getThumbnail());
        assertEquals(Arrays.asList("prophets", "series"), adam.getTags());
    }

    /** Job 3: a collection by id, nested; an unknown id is empty. */
    @Test
    public void loadCollectionById() {
        Items result = new Items();
        // series-1 is nested two levels deep: series, then its first child, then that child's
        // second item.
        new VideoRepository(context, result).loadCollection("series-1", true);
        result.await();
        assertEquals(1, result.items.size());
        Item series = result.items.get(0);
        assertEquals("Stories of the Prophets", series.getName());
        assertEquals("Nuh", series.getItems().get(0).getItems().get(1).getName());

        Items missing = new Items();
        new VideoRepository(context, missing).loadCollection("no-such-collection", true);
        missing.await();
        // An unknown id ends in onEmpty, never in onError.
        assertTrue(missing.empty);
        assertNull(missing.error);
    }

    /** A 500 is tried 4 times in all, however many repositories share the client, then reported. */
    @Test
    public void serverErrorIsRetriedThenReported() {
        // A second repository is built first, so the client is shared by two; the request count
        // must still be 4, not doubled.
        new VideoRepository(context, new Items());
        Items result = new Items();
        VideoRepository repository = new VideoRepository(context, result);
        server.setDown(true);
        // Counting from this point separates this call's requests from those of earlier tests.
        int before = server.getRequestCount();
        repository.loadCollection("series-1", false);
        result.await();

        // One first try plus three retries.
        assertEquals(4, server.getRequestCount() - before);
        assertEquals(500, errorCode(result.error));
        assertEquals(context.getString(R.string.err_internal_server_error), result.error.getDisplayMessage());
    }

    /** Other HTTP codes give the no-videos text; an unknown host gives code 0. */
    @Test
    public void otherFailuresAreReported() {
        Items bad = new Items();
        // A non-numeric limit gets a 400, which maps to the no-videos text.
        new VideoRepository(context, bad).loadCloudItems(server.playbackUrl() + "/videos?limit=many", "x");
        bad.await();
        assertEquals(400, errorCode(bad.error));
        assertEquals(context.getString(R.string.err_no_videos), bad.error.getDisplayMessage());

        Items unknownHost = new Items();
        // The .invalid domain never resolves, so no HTTP response arrives and the code is 0, shown
        // as the server-error text.
        new VideoRepository(context, unknownHost).loadCloudItems("http://no-such-host.invalid/videos", "x");
        unknownHost.await();
        assertEquals(0, errorCode(unknownHost.error));
        assertEquals(context.getString(R.string.err_internal_server_error), unknownHost.error.getDisplayMessage());
    }

    /** Job 4: status codes, then login, verify and reset. */
    @Test
    public void userStatusLoginVerifyAndReset() {
        LoginRepository repository = new LoginRepository(context);
        // An unknown address gives -2 and an unsubscribed one -1; after both are marked
        // subscribed, the server answers 1 for one and 0 for the other.
        assertEquals(-2, status(repository, "nobody@example.com"));
        assertEquals(-1, status(repository, "amina@example.com"));
        server.markSubscribed("amina@example.com");
        server.markSubscribed("yusuf@example.com");
        assertEquals(1, status(repository, "amina@example.com"));
        assertEquals(0, status(repository, "yusuf@example.com"));

        LoginResponse response = logIn(repository, "amina@example.com", "open sesame");
        assertEquals("u-100", response.getId());
        // The logIn helper saved the returned token into UserSession, which is what the later
        // calls rely on.
        assertEquals(response.getToken(), UserSession.getInstance().getUser().getToken());
        assertEquals("amina@example.com", UserSession.getInstance().getUser().getUserName());

        await(repository.verifyEmail("yusuf@example.com"));
        await(repository.requestPasswordReset("amina@example.com"));
        // containsAll, so the order of the mails and any other mails in the list do not matter.
        assertTrue(server.getMailsSent().containsAll(Arrays.asList("verify:yusuf@example.com", "recover:amina@example.com")));
    }

    /** No status in the answer counts as no valid subscription; a wrong password is an error. */
    @Test
    public void missingStatusAndWrongPassword() {
        LoginRepository repository = new LoginRepository(context);
        // An empty address gets an answer without a status, which counts as -1.
        assertEquals(-1, status(repository, ""));

        final ApiException[] error = new ApiException[1];
        final boolean[] done = new boolean[1];
        // Only the error path raises done, so a successful login here would end in the await
        // timeout.
        repository.performLogin("amina@example.com", "wrong", new LoginAdapter() {
            @Override
            public void onLoginError(ApiException exception) {
                error[0] = exception;
                done[0] = true;
            }
        });
        await(done);
        // The exception message is the HTTP status line.
        assertEquals("401 Unauthorized", error[0].getMessage());
    }

    /** Job 5: progress is saved in seconds, as the player sends it, and read back in milliseconds; the end completes it. */
    @Test
    public void videoProgressOfSignedInUser() {
        // Signed out, both calls return null instead of a Subscription, because no request is
        // made.
        UserSession.getInstance().saveUser(null);
        VideoProgressManager manager = VideoProgressManager.getInstance();
        assertNull(manager.fetchVideoProgress("1001", new Progress()));
        assertNull(manager.updateVideoProgress("1001", 5000));

        logIn(new LoginRepository(context), "amina@example.com", "open sesame");
        // 90 seconds are saved and read back as 90 * 1000 = 90000 ms.
        await(manager.updateVideoProgress("1001", 90));
        assertEquals(90000, progress(manager, "1001"));

        await(manager.updateVideoProgress("1001", 0));
        assertEquals(0, progress(manager, "1001"));
        // Nothing kept for this video: no position.
        assertEquals(-1, progress(manager, "1004"));
    }

    private int status(LoginRepository repository, String email) {
        // MIN_VALUE marks that onStatus never ran: an error raises done but returns this sentinel,
        // which fails any comparison with a real code.
        final int[] status = {Integer.MIN_VALUE};
        final boolean[] done = new boolean[1];
        repository.fetchUserStatus(email, new LoginRepository.UserStatusListener() {
            @Override
            public void onStatus(int statusCode) {
                status[0] = statusCode;
                done[0] = true;
            }

            @Override
            public void onStatusStart() {
            }

            @Override
            public void onStatusError(ApiException exception) {
                done[0] = true;
            }
        });
        await(done);
        return status[0];
    }

    /** Logs in and saves the user as the login screen does. */
    private LoginResponse logIn(LoginRepository repository, final String email, String password) {
        final LoginResponse[] response = new LoginResponse[1];
        final boolean[] done = new boolean[1];
        repository.performLogin(email, password, new LoginAdapter() {
            @Override
            public void onSuccess(LoginResponse r) {
                User user = new User();
                user.setUserName(email);
                user.setToken(r.getToken());
                // Saving the user here is what makes later calls, such as video progress, run as
                // signed in.
                UserSession.getInstance().saveUser(user);
                response[0] = r;
                done[0] = true;
            }
        });
        await(done);
        return response[0];
    }

    private int progress(VideoProgressManager manager, String videoId) {
        Progress progress = new Progress();
        manager.fetchVideoProgress(videoId, progress);
        // If onProgress never fires, the wait fails on the timeout.
        await(progress.done);
        return progress.millis;
    }

    private static int errorCode(ApiError error) {
        // ApiError has no getter for its code; its JSON carries it.
        return new com.google.gson.JsonParser().parse(error.toString()).getAsJsonObject().get("response_code").getAsInt();
    }

    private static void await(final Subscription subscription) {
        await(new Condition() {
            @Override
            public boolean met() {
                // An Rx subscription is unsubscribed once its observable completes or errors, so
                // this marks the end of the call.
                return subscription.isUnsubscribed();
            }
        });
    }

    private static void await(final boolean[] done) {
        await(new Condition() {
            @Override
            public boolean met() {
                return done[0];
            }
        });
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    private static void await(Condition condition) {
        // Each pass runs pending main-looper work, where the results are delivered, then sleeps 5
        // ms so the network threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private interface Condition {
        boolean met();
    }

    /**
     * Records whichever of the three outcomes arrives first. items starts as an empty list, so a
     * test that reads it after an error or an empty result gets no null.
     */
    private static class Items implements ItemsCallback {
        final boolean[] done = new boolean[1];
        List<Item> items = new ArrayList<>();
        ApiError error;
        boolean empty;

        @Override
        public void onItems(List<Item> items) {
            this.items = items;
            done[0] = true;
        }

        @Override
        public void onError(ApiError apiError) {
            error = apiError;
            done[0] = true;
        }

        @Override
        public void onEmpty() {
            empty = true;
            done[0] = true;
        }

        void await() {
            NetworkJobsTest.await(done);
        }
    }

    /**
     * millis is -1 when the server keeps no position for the video.
     */
    private static class Progress extends VideoProgressCallback {
        final boolean[] done = new boolean[1];
        int millis;

        @Override
        public void onProgress(int positionMillis) {
            millis = positionMillis;
            done[0] = true;
        }
    }

    /**
     * A listener that does nothing, so each use overrides only the outcome it waits for.
     */
    private static class LoginAdapter implements LoginRepository.LoginListener {
        @Override
        public void onLoginStart() {
        }

        @Override
        public void onSuccess(LoginResponse response) {
        }

        @Override
        public void onLoginError(ApiException exception) {
        }
    }
}
