/*
 * Checks which analytics hits AnalyticsTracker sends for events posted on the default EventBus,
 * reading them back from the tracker's recorded hits. Setup resets the tracker singleton by
 * reflection and installs a recording default uncaught-exception handler before creating the
 * tracker, so the new tracker chains onto that handler. post() asserts that each event adds
 * exactly one hit and returns it. Hits are maps keyed by Measurement Protocol parameters: &t is
 * the hit type, &cd the screen name, &cd1 to &cd4 the custom dimensions, and &ec, &ea, &el and &ev
 * the event fields.
 */
package com.brarario.tv.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarario.tv.UserSession;
import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.analytics.ItemLabel;
import com.brarario.tv.analytics.ItemRef;
import com.brarario.tv.analytics.event.MediaBeginEvent;
import com.brarario.tv.analytics.event.MediaPlayEvent;
import com.brarario.tv.analytics.event.PauseEvent;
import com.brarario.tv.analytics.hit.LoginErrorHit;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.data.model.User;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Hits that the app's bus events turn into, read back from the tracker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTrackerTest {

    /**
     * Errors that the tracker's handler passes on to the handler that was the default before it.
     */
    private final List<Throwable> reachedPrevious = new ArrayList<>();
    /**
     * Kept so that each test can put back the handler it found, and the recording handler does not
     * leak into later tests.
     */
    private Thread.UncaughtExceptionHandler originalHandler;
    private Tracker tracker;

    /** A fresh tracker for each test, started over a handler that records what reaches it. */
    @Before
    public void startTracker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton survives between tests; it must also be unregistered from the bus,
        // otherwise the old instance would keep receiving the events posted here.
        Field instance = AnalyticsTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            EventBus.getDefault().unregister(instance.get(null));
            instance.set(null, null);
        }
        // Order matters: the recording handler must already be the default when getInstance runs,
        // or the tracker would chain onto some other handler and the last test would see nothing
        // reach it.
        originalHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                reachedPrevious.add(error);
            }
        });
        AnalyticsTracker.getInstance(app);
        // The tests rely on this being the tracker AnalyticsTracker writes to; hits left from
        // startup are cleared so every count begins at zero.
        tracker = GoogleAnalytics.getInstance(app).newTracker("UA-00000000-0");
        tracker.getHits().clear();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
    }

    private static Item item(String id, String name, String type) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        Metadata metadata = new Metadata();
        metadata.setType(type);
        item.setMetadata(metadata);
        return item;
    }

    /**
     * Fails when an event yields no hit or more than one, so a stray duplicate shows up here
     * rather than in the field checks.
     */
    private Map<String, String> post(Object event) {
        int before = tracker.getHits().size();
        EventBus.getDefault().post(event);
        assertEquals(before + 1, tracker.getHits().size());
        return lastHit();
    }

    private Map<String, String> lastHit() {
        return tracker.getHits().get(tracker.getHits().size() - 1);
    }

    @Test
    public void launchedVideoScreenSendsScreenViewWithItemDimensions() {
        Map<String, String> hit = post(new HitParams("Video Detail", item("7", "Lesson", "clip")));

        assertEquals("screenview", hit.get("&t"));
        assertEquals("Video Detail", hit.get("&cd"));
        assertEquals("7", hit.get("&cd1"));
        assertEquals("Lesson", hit.get("&cd2"));
        // No user is saved in this test, so the user dimensions &cd3 and &cd4 are absent.
        assertFalse(hit.containsKey("&cd3"));

        hit = post(new ItemRef(item("7", "Lesson", "clip")));
        assertEquals("screenview", hit.get("&t"));
        assertEquals("Video Player - Lesson", hit.get("&cd"));
    }

    @Test
    public void screenDimensionsFollowTheItemType() {
        // UserSession has to be initialised before getInstance can be used; until saveUser runs,
        // no user dimensions are added.
        UserSession.init(RuntimeEnvironment.getApplication());
        assertNoDimensions(post(new HitParams("Home", item("9", "Course", "collection"))));
        assertNoDimensions(post(new HitParams("Manage Audio Downloads", item(null, "Manage Audio Downloads", null))));
        User user = new User();
        user.setId("u-3");
        user.setDateCreated("2018-06-01");
        UserSession.getInstance().saveUser(user);

        // With a user saved, a collection screen carries only the user's id and creation date,
        // never the item's own dimensions.
        Map<String, String> hit = post(new HitParams("Series", item("9", "Course", "collection")));
        assertEquals("u-3", hit.get("&cd3"));
        assertEquals("2018-06-01", hit.get("&cd4"));
        assertFalse(hit.containsKey("&cd1"));

        // Genre screens and screens with no item get no dimensions even when a user is saved.
        assertNoDimensions(post(new HitParams("Genre", item("4", "Drama", "genre"))));
        assertNoDimensions(post(new HitParams("Search Results", null)));
    }

    /**
     * The pattern needs a digit after &cd, so the screen-name key &cd itself passes while &cd1 to
     * &cd9 fail.
     */
    private static void assertNoDimensions(Map<String, String> hit) {
        assertEquals("screenview", hit.get("&t"));
        for (String key : hit.keySet()) {
            assertFalse(key, key.matches("&cd\\d"));
        }
    }

    @Test
    public void analyticsHitsSendTheirFieldsLeavingOutEmptyOnes() {
        Map<String, String> hit = post(new LoginErrorHit(LoginErrorHit.LoginErrorReason.INVALID_PASSWORD));
        assertEquals("event", hit.get("&t"));
        assertEquals("Login Error", hit.get("&ec"));
        assertEquals("Invalid Password", hit.get("&ea"));
        // Missing label and value are left out entirely rather than sent empty.
        assertFalse(hit.containsKey("&el"));
        assertFalse(hit.containsKey("&ev"));

        hit = post(new PauseEvent(item("7", "Lesson", "clip"), 12));
        assertEquals("Brightcove Video", hit.get("&ec"));
        assertEquals("Pause", hit.get("&ea"));
        // The label is built as "<id> - <name>", and the pause position 12 becomes the value "12".
        assertEquals("7 - Lesson", hit.get("&el"));
        assertEquals("12", hit.get("&ev"));
    }

    @Test
    public void secondAndFourthDistinctVideosBegunSendEngagement() {
        // Only Media Begin counts, and only distinct ids: after A, B, A, C, D, E the distinct
        // counts are 1, 2, 2, 3, 4, 5, so engagement fires at B (2) and D (4). The repeated A and
        // the fifth id E add none.
        String[] begun = {"A", "B", "A", "C", "D", "E"};
        List<String> engagements = new ArrayList<>();
        // A play event for a video that never begins must not advance the count.
        EventBus.getDefault().post(new MediaPlayEvent(item("X", "Played only", "clip")));
        for (String id : begun) {
            // Cleared on each pass so that get(0) is the Media Begin hit and a size of 2 means an
            // engagement hit followed it.
            tracker.getHits().clear();
            EventBus.getDefault().post(new MediaBeginEvent(item(id, "Video " + id, "clip")));
            assertEquals("Media Begin", tracker.getHits().get(0).get("&ea"));
            if (tracker.getHits().size() == 2) {
                Map<String, String> hit = lastHit();
                assertEquals("Video Engagement", hit.get("&ec"));
                assertFalse(hit.containsKey("&el"));
                engagements.add(id + ": " + hit.get("&ea"));
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("B: Played 2 Videos");
        expected.add("D: Played 4 Videos");
        assertEquals(expected, engagements);
    }

    @Test
    public void shareSendsSocialHit() {
        // The share's label becomes the social network, the action is always Share, and the target
        // is "<id> - <name>".
        Map<String, String> hit = post(new ItemLabel("Twitter", item("7", "Lesson", "clip")));

        assertEquals("social", hit.get("&t"));
        assertEquals("Twitter", hit.get("&sn"));
        assertEquals("Share", hit.get("&sa"));
        assertEquals("7 - Lesson", hit.get("&st"));
    }

    @Test
    public void uncaughtExceptionIsReportedThenReachesPreviousHandler() {
        IllegalStateException error = new IllegalStateException("boom");

        // The current default is the tracker's handler; it must send one fatal exception hit (&exf
        // "1") whose description begins with the class's simple name, then hand the very same
        // Throwable to the handler it replaced.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);

        assertEquals(1, tracker.getHits().size());
        assertEquals("exception", lastHit().get("&t"));
        assertEquals("1", lastHit().get("&exf"));
        assertTrue(lastHit().get("&exd").startsWith("IllegalStateException"));
        assertEquals(1, reachedPrevious.size());
        assertSame(error, reachedPrevious.get(0));
    }
}
