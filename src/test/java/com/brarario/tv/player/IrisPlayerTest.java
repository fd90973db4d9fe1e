/*
 * Drives IrisPlayerActivity under Robolectric against a StandInServer that is started once for the
 * whole class, and checks analytics hits, saved playback positions, resume seeks, the
 * recommendation queue and offline playback of a downloaded file. The playhead moves only when the
 * main looper's clock does: play() advances that clock by whole seconds, while await() and
 * settle() alternate idling the looper with short real sleeps so that network replies from other
 * threads can land. Saved positions are read back through VideoProgressManager, recommendation
 * traffic through ShadowLog tags and analytics through the tracker's recorded hits. setUp clears
 * the hits, brings the server up and clears the saved user, and closePlayer ends the activity.
 */
package com.brarario.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.analytics.ItemRef;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Images;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.LoginResponse;
import com.brarario.tv.data.model.User;
import com.brarario.tv.network.error.ApiException;
import com.brarario.tv.network.login.LoginRepository;
import com.brarario.tv.network.videocloud.VideoProgressCallback;
import com.brarario.tv.network.videocloud.VideoProgressManager;
import com.brarario.tv.repository.VideoRepository;
import com.brarario.tv.ui.HomeActivity;
import com.brarario.tv.ui.ScreenTestBase;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The player jobs through IrisPlayerActivity, the player stand-in and the recommendation plug-in,
 * against the stand-in server. The playhead moves only as the test advances the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class IrisPlayerTest {

    /**
     * Shared by every test in the class; setUp resets it to up, because the offline test takes it
     * down.
     */
    private static StandInServer server;
    private Application app;
    private Tracker tracker;
    /**
     * JUnit builds a fresh instance for each test, so this stays null unless the test called
     * open(); closePlayer relies on that.
     */
    private ActivityController<IrisPlayerActivity> player;
    private IrisPlayerActivity activity;
    /**
     * The Brightcove view inside the player fragment; tests pause, start and seek it directly, as
     * a user's controls would.
     */
    private BaseVideoView view;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tracker = GoogleAnalytics.getInstance(app).newTracker("UA-00000000-0");
        // Emptied so that actions() and hit() see only this test's events.
        tracker.getHits().clear();
        server.setDown(false);
        // Each test starts without a user; the tests that read or write saved positions call
        // logIn().
        UserSession.getInstance().saveUser(null);
    }

    /** Stops the player, so that no video plays on into the next test. */
    @After
    public void closePlayer() {
        // Null in the tests that only build listeners or a bare video view.
        if (player != null) {
            player.pause().stop().destroy();
        }
    }

    /**
     * Job 1: opened from its detail, the player shows the title beside the back button, hides the
     * loading view once playing, and reports play, pause, completion.
     */
    @Test
    public void openedVideoPlaysAndReportsMediaEvents() {
        // Posting an ItemRef makes home start the player; Robolectric only records that intent, so
        // it is taken from the shadow and opened by hand.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EventBus.getDefault().post(new ItemRef(item("1006", "Al-Ikhlas")));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(IrisPlayerActivity.class.getName(), started.getComponent().getClassName());
        open(started);

        assertTrue(shows("Al-Ikhlas"));
        // The begin hit's label joins id and name, as in "1006 - Al-Ikhlas".
        assertEquals("1006 - Al-Ikhlas", hit("Media Begin").get("&el"));
        play(30);
        assertFalse(activity.findViewById(R.id.loading_spinner).isShown());
        View back = activity.findViewById(R.id.back_button);
        View title = title("Al-Ikhlas");
        assertTrue(back.isShown() && back.getWidth() > 0 && title.getWidth() > 0);
        int[] backAt = new int[2];
        int[] titleAt = new int[2];
        back.getLocationInWindow(backAt);
        title.getLocationInWindow(titleAt);
        // The back button's right edge is at or left of the title's left edge, so the title sits
        // beside it without overlap.
        assertTrue(backAt[0] + back.getWidth() <= titleAt[0]);
        view.pause();
        // The pause hit's value is the playhead in seconds: 30 after play(30).
        assertEquals("30", hit("Pause").get("&ev"));
        view.start();
        // Resuming makes Media Play the latest of the video actions.
        assertEquals("Media Play", actions().get(actions().size() - 1));
        // Another 60 s plays the video out, which brings the completion hit and three Percent
        // Played hits.
        play(60);
        assertTrue(actions().contains("Media Complete"));
        assertEquals(3, Collections.frequency(actions(), "Percent Played"));

        ScreenTestBase.tapWord(back, R.string.player_close_word);
        assertTrue(activity.isFinishing());
    }

    /** Job 2: saved every 10 s of play and at pause, in seconds; at 95% completed, then no more. */
    @Test
    public void positionIsSavedWhilePlayingAndCompletedAt95Percent() {
        // Logs in first, as every test that reads saved positions does.
        logIn();
        open(item("1005", "Al-Fatiha"));
        play(1);
        // The first progress event already saves: 1 s of play gives 1000 ms.
        awaitProgress("1005", 1000);
        long saved = System.currentTimeMillis();
        play(9);
        settle();
        // At 10 s of playhead only about a second of wall time has passed, so no second save has
        // happened yet.
        assertEquals(1000, progress("1005"));
        // The listener counts the 10 s on the wall clock, from before the save was seen.
        sleep(Math.max(0, 10000 - (System.currentTimeMillis() - saved)));
        // Once 10 s of wall time have passed, the next progress event saves position 11 s as
        // 11000.
        play(1);
        awaitProgress("1005", 11000);
        play(4);
        // Pausing saves at once, without waiting for the 10 s step: 11 + 4 s gives 15000.
        view.pause();
        awaitProgress("1005", 15000);

        // Seeking far ahead and playing 8 s crosses 95%, and completion is saved as 0.
        view.seekTo(220000);
        view.start();
        play(8);
        awaitProgress("1005", 0);
        // A pause and more play after completion must not write a position again, so 0 stays.
        view.pause();
        view.start();
        play(5);
        view.pause();
        settle();
        assertEquals(0, progress("1005"));
    }

    /** After a skip, the next video's position is saved under its own id. */
    @Test
    public void eachVideoIsSavedUnderItsOwnId() {
        logIn();
        // An earlier test of this class may have saved a position for the first video.
        final int before = progress("1001");
        open(item("1001", "Adam"));
        // Waits for the first recommendation answer, so that skip has a next video to move to.
        awaitQueue(1);
        activity.findViewById(R.id.skip).performClick();
        awaitPlaying("1002");
        play(1);
        // Stops on either outcome, so that a save under the wrong id fails the assertion below
        // instead of timing out.
        await(new Condition() {
            @Override
            public boolean met() {
                return progress("1001") != before || progress("1002") == 1000;
            }
        });
        assertEquals(before, progress("1001"));
    }

    /** A video whose duration is unknown saves nothing, not even at pause. */
    @Test
    public void videoWithoutDurationSavesNothing() {
        logIn();
        EventEmitter emitter = new EventEmitter();
        // Only the listener is tested here: events are emitted by hand on a bare emitter, with no
        // player.
        new PlaybackPositionListener(emitter);
        // A duration of -1 is the unknown duration.
        Video live = video("1008", -1);
        emitter.emit(EventType.PROGRESS, properties(live, 20000));
        settle();
        emitter.emit(EventType.DID_PAUSE, properties(live, 25000));
        settle();
        // -1 is what the read returns for this id when no save reached it.
        assertEquals(-1, progress("1008"));
    }

    /** Job 3: the saved position is sought to once the player has started and it has arrived. */
    @Test
    public void savedPositionIsSoughtAfterFirstPlay() {
        logIn();
        // Stores 600 s for the video and waits for that call to finish before opening.
        await(VideoProgressManager.getInstance().updateVideoProgress("1004", 600));
        open(item("1004", "Patience in hardship"));
        await(new Condition() {
            @Override
            public boolean met() {
                // Stored seconds become player milliseconds: 600 s is 600000 ms.
                return view.getCurrentPosition() == 600000;
            }
        });
    }

    /** A position arriving before the first play waits for it; one arriving after is sought to then. */
    @Test
    public void positionAndFirstPlayMeetInEitherOrder() {
        logIn();
        await(VideoProgressManager.getInstance().updateVideoProgress("1007", 42));
        BaseVideoView player = new BrightcoveExoPlayerVideoView(app);
        player.add(video("1007", 1800000));
        // Counted before the listener is made, so that awaitRequests can see its fetch go out.
        int before = server.getRequestCount();
        new ResumeSeekListener(player, player.getEventEmitter(), "1007");
        awaitRequests(before + 1);
        settle();
        // The reply has arrived, but with no play yet there is no seek.
        assertEquals(0, player.getCurrentPosition());
        player.start();
        // Starting plays first and seeks to the waiting position: 42 s becomes 42000 ms.
        assertEquals(42000, player.getCurrentPosition());

        // The fetched position is handed over on the main looper, so here the play comes first.
        final BaseVideoView later = new BrightcoveExoPlayerVideoView(app);
        later.add(video("1007", 1800000));
        new ResumeSeekListener(later, later.getEventEmitter(), "1007");
        later.start();
        // Nothing has been handed over yet, so the start found no position to seek to.
        assertEquals(0, later.getCurrentPosition());
        await(new Condition() {
            @Override
            public boolean met() {
                return later.getCurrentPosition() == 42000;
            }
        });
    }

    /** Job 4: watch fills the queue, 75% updates, completion plays the next, skip and back move, thumbs. */
    @Test
    public void recommendationsQueueSkipBackAndThumbs() {
        // Runs without a user; the recommendation calls are only checked in the log.
        open(item("1006", "Al-Ikhlas"));
        awaitQueue(1);
        assertTrue(logged("IRIS_API", "/watch"));
        View skipBack = activity.findViewById(R.id.skip_back);
        // Skip back is dimmed to half alpha while there is no earlier video to return to.
        assertEquals(0.5f, skipBack.getAlpha(), 0);

        // The update parameters appear in the log in percent-encoded form.
        play(68);
        assertTrue(logged("IRIS_UPDATE", "behavior%5Bpercentage_watched%5D=0.75"));
        play(22);
        assertTrue(logged("IRIS_UPDATE", "behavior%5Bvideo_complete%5D=1"));
        awaitPlaying("1001");
        awaitQueue(2);
        // Once a video has been left behind, skip back shows at full alpha.
        assertEquals(1f, skipBack.getAlpha(), 0);
        play(1);
        assertTrue(shows("Adam"));
        assertFalse(shows("Al-Ikhlas"));

        ImageButton thumbsUp = activity.findViewById(R.id.thumbsUp);
        ScreenTestBase.tapWord(thumbsUp, R.string.player_thumbs_up);
        assertTrue(logged("IRIS_UPDATE", "behavior%5Bthumbs_up%5D=1"));
        // Thumbs up swaps in the active icon and dims thumbs down.
        assertEquals(R.drawable.like_active, shadowOf(thumbsUp.getDrawable()).getCreatedFromResId());
        assertEquals(0.5f, activity.findViewById(R.id.thumbsDown).getAlpha(), 0);

        activity.findViewById(R.id.skip).performClick();
        awaitPlaying("1002");
        play(1);
        assertTrue(shows("Nuh"));
        // Each skip or skip back is followed by another answered call, so the count of answers
        // grows by one each time.
        awaitQueue(3);
        skipBack.performClick();
        awaitPlaying("1001");
        awaitQueue(4);

        // Thumbs down is reported, and the player moves on to the next video.
        ScreenTestBase.tapWord(activity.findViewById(R.id.thumbsDown), R.string.player_thumbs_down);
        assertTrue(logged("IRIS_UPDATE", "behavior%5Bthumbs_down%5D=1"));
        awaitPlaying("1002");
    }

    /**
     * Job 5: a downloaded item plays from its file with the network down, while one not downloaded
     * can't be found and stays loading. With no recommendation queued, completion asks for the next
     * ones; the failing calls are retried a few times only.
     */
    @Test
    public void downloadedItemPlaysFromItsFileOffline() throws Exception {
        Item item = item("1002", "Nuh");
        item.setDuration(60000);
        item.setImages(new Images());
        File file = new File(app.getFilesDir(), "1002.mp4");
        // Fails if a file of that name is already there.
        assertTrue(file.createNewFile());
        VideoRepository.getInstance(app).save(new DownloadedFile(item, file.getAbsolutePath(), System.currentTimeMillis()));
        // From here every server call fails, so only the stored file can play.
        server.setDown(true);

        // An item with no stored file: it can't be fetched, so the spinner stays shown.
        ActivityController<IrisPlayerActivity> missing = Robolectric.buildActivity(IrisPlayerActivity.class,
                new Intent(app, IrisPlayerActivity.class).putExtra("item", item("1001", "Adam"))).setup();
        settle();
        assertTrue(missing.get().findViewById(R.id.loading_spinner).isShown());
        // Ended here, because only the player field is ended by closePlayer.
        missing.pause().stop().destroy();

        open(item);
        // The first source of the first collection holds the local file's path.
        Source source = view.getCurrentVideo().getSourceCollections().iterator().next().getSources().iterator().next();
        assertEquals(file.getAbsolutePath(), source.getUrl());
        assertEquals("Nuh", view.getCurrentVideo().getStringProperty(Video.Fields.NAME));

        // 60 s plays the 60000 ms item to its end with no recommendation queued.
        play(60);
        assertTrue(logged("IRIS_API", "No more recommendations, requesting more"));

        // The failing watch and next calls are sent again a few times, later each time, then no more.
        for (int i = 0; i < 5; i++) {
            // 50 s of play in all, with settles between, leaves room for each later retry.
            play(10);
            settle();
        }
        int sent = server.getRequestCount();
        play(30);
        settle();
        // Another 30 s sends nothing more: the retries have run out.
        assertEquals(sent, server.getRequestCount());
        assertTrue(logged("IRIS_API", "Watch call failed: com.android.volley.ServerError giving up"));
    }

    /**
     * Only id and name are set; the tests that need more set it themselves.
     */
    private static Item item(String id, String name) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        return item;
    }

    /**
     * A Brightcove video with an id and a duration and no sources, enough for the position and
     * resume listeners.
     */
    private static Video video(String id, int duration) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Video.Fields.ID, id);
        properties.put(Video.Fields.DURATION, duration);
        return new Video(properties, Collections.<SourceCollection>emptySet());
    }

    /**
     * The event properties the listeners read: the video and its playhead in milliseconds.
     */
    private static Map<String, Object> properties(Video video, int position) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(Event.VIDEO, video);
        properties.put(Event.PLAYHEAD_POSITION, position);
        return properties;
    }

    private void open(Item item) {
        open(new Intent(app, IrisPlayerActivity.class).putExtra("item", item));
    }

    /** Starts the player and waits for its first video to play. */
    private void open(Intent intent) {
        // setup() runs the activity through create, start and resume; the view comes from the
        // fragment placed at android.R.id.content.
        player = Robolectric.buildActivity(IrisPlayerActivity.class, intent).setup();
        activity = player.get();
        view = ((IrisPlayerActivity.PlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getBrightcoveVideoView();
        await(new Condition() {
            @Override
            public boolean met() {
                return view.isPlaying();
            }
        });
    }

    /** Plays on for the given seconds. */
    private static void play(int seconds) {
        // idleFor moves the looper clock on and runs every task that falls due in that span, and
        // that is what moves the playhead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void awaitPlaying(final String id) {
        await(new Condition() {
            @Override
            public boolean met() {
                // The id is checked too, because isPlaying alone still holds for the previous
                // video before the switch.
                return view.isPlaying() && id.equals(view.getCurrentVideo().getId());
            }
        });
    }

    /** Waits for the given number of answered watch or next calls that left five recommendations queued. */
    private static void awaitQueue(final int answers) {
        await(new Condition() {
            @Override
            public boolean met() {
                int count = 0;
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IRIS_API")) {
                    // The answers are the logged messages that start with "{".
                    count += item.msg.startsWith("{") ? 1 : 0;
                }
                return count >= answers;
            }
        });
    }

    /**
     * True if any message under the tag contains the given part.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private boolean shows(String text) {
        View title = title(text);
        // A missing view is null and fails instanceof, so an absent title gives false.
        return title instanceof TextView && title.isShown();
    }

    private View title(String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText needs an ArrayList<View>, hence the raw cast; the platform matches
        // text that contains the string, ignoring case.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The video actions in the order they were recorded, limited to the Brightcove Video category.
     */
    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> hit : tracker.getHits()) {
            if ("Brightcove Video".equals(hit.get("&ec"))) {
                actions.add(hit.get("&ea"));
            }
        }
        return actions;
    }

    /**
     * The first hit with the action; with none, the AssertionError lists all hits.
     */
    private Map<String, String> hit(String action) {
        for (Map<String, String> hit : tracker.getHits()) {
            if (action.equals(hit.get("&ea"))) {
                return hit;
            }
        }
        throw new AssertionError("no " + action + " in " + tracker.getHits());
    }

    /** Logs in as the login screen does: the token of the stand-in's account is saved. */
    private static void logIn() {
        // An array, so that the anonymous listener can hand back the response.
        final LoginResponse[] response = new LoginResponse[1];
        new LoginRepository(RuntimeEnvironment.getApplication())
                .performLogin("amina@example.com", "open sesame", new LoginRepository.LoginListener() {
                    @Override
                    public void onLoginStart() {
                    }

                    @Override
                    public void onSuccess(LoginResponse r) {
                        response[0] = r;
                    }

                    @Override
                    public void onLoginError(ApiException exception) {
                    }
                });
        // A login error is ignored, so a failed login ends as "timed out" here.
        await(new Condition() {
            @Override
            public boolean met() {
                return response[0] != null;
            }
        });
        User user = new User();
        user.setUserName("amina@example.com");
        user.setToken(response[0].getToken());
        UserSession.getInstance().saveUser(user);
    }

    private static int progress(String videoId) {
        // Integer.MIN_VALUE marks "no answer yet", since -1 and 0 are both real results.
        final int[] millis = {Integer.MIN_VALUE};
        VideoProgressManager.getInstance().fetchVideoProgress(videoId, new VideoProgressCallback() {
            @Override
            public void onProgress(int positionMillis) {
                millis[0] = positionMillis;
            }
        });
        await(new Condition() {
            @Override
            public boolean met() {
                return millis[0] != Integer.MIN_VALUE;
            }
        });
        return millis[0];
    }

    private static void awaitProgress(final String videoId, final int millis) {
        await(new Condition() {
            @Override
            public boolean met() {
                // Reads again on every step, and each read runs its own await.
                return progress(videoId) == millis;
            }
        });
    }

    private static void awaitRequests(final int count) {
        await(new Condition() {
            @Override
            public boolean met() {
                return server.getRequestCount() >= count;
            }
        });
    }

    /**
     * The call counts as done once its subscription is unsubscribed.
     */
    private static void await(final rx.Subscription subscription) {
        await(new Condition() {
            @Override
            public boolean met() {
                return subscription.isUnsubscribed();
            }
        });
    }

    /** Lets background work that is under way land, for about a second. */
    private static void settle() {
        // 200 rounds of 5 ms come to about a second of real time; idle() runs only tasks already
        // due, so the looper clock stays put.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
        }
    }

    /**
     * Runs the main looper until the condition holds, for about 20 s at most. Counted in steps,
     * since the clock here moves only with the looper.
     */
    private static void await(Condition condition) {
        for (int i = 0; !condition.met(); i++) {
            // 4000 rounds of 5 ms come to about 20 s of real time before the test fails.
            assertTrue("timed out", i < 4000);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt is turned into a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private interface Condition {
        boolean met();
    }
}
