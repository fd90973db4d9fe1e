/*
 * Shared setup for the screen tests. Every test talks to a new StandInServer on one fixed port,
 * found once per class, so the server address the app keeps in its settings stays valid from test
 * to test. RxJava's IO scheduler is replaced by an immediate one, so requests run on the calling
 * thread while their results are still posted to the main looper. Tests must therefore call idle
 * or draw before checking results. Home screens opened through openHome are tracked, so stopServer
 * can unregister them from the EventBus after each test.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brarario.tv.UserSession;
import com.brarario.tv.data.model.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.StandInServer;

/**
 * The screens against a fresh stand-in server each test, on one port so the app's settings stay.
 * Requests run on the calling thread and their answers arrive when the main looper is run.
 */
public abstract class ScreenTestBase {

    /**
     * The port taken from the first server's URL; every later server in the class binds it.
     */
    private static int port;
    protected StandInServer server;
    /**
     * Every HomeActivity opened in the current test, kept until stopServer unregisters them.
     */
    private final List<HomeActivity> homes = new ArrayList<>();

    @BeforeClass
    public static void pointAppAtStandIn() throws Exception {
        // The hook stays in place until resetSchedulers runs after the class, so every IO
        // subscription in these tests runs synchronously on the thread that subscribes.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        StandInServer first = StandInServer.start();
        first.pointAppHere();
        // The regex keeps the digits between the last colon and the trailing slash, so a URL
        // ending in ':8123/' gives 8123; a URL without that ending is left whole and parseInt
        // throws.
        port = Integer.parseInt(first.serverUrl().replaceAll(".*:(\\d+)/$", "$1"));
        // The first server only writes the app's address and yields a port; it is shut down so
        // startServer can bind that same port again.
        first.shutdown();
    }

    @AfterClass
    public static void resetSchedulers() {
        RxJavaHooks.reset();
    }

    @Before
    public void startServer() throws Exception {
        // A new instance for each test, on the port the app's saved address already points at.
        server = StandInServer.start(port);
    }

    @After
    public void stopServer() throws Exception {
        // screens left started would still take the next test's events
        for (HomeActivity home : homes) {
            if (EventBus.getDefault().isRegistered(home)) {
                EventBus.getDefault().unregister(home);
            }
        }
        server.shutdown();
    }

    /** Home as the splash opens it for a subscribed user. */
    protected ActivityController<HomeActivity> openHome() {
        // The mark and the saved user must both exist before the splash starts, because its check
        // runs on setup and decides whether home is started.
        server.markSubscribed("amina@example.com");
        saveUser("amina@example.com");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle();
        // Home is built from the intent the splash started, so it gets the same extras as in a
        // real run.
        return openHome(shadowOf(splash).getNextStartedActivity());
    }

    /** Home as the given intent opens it. */
    protected ActivityController<HomeActivity> openHome(Intent intent) {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Tracked so that stopServer can unregister it from the EventBus.
        homes.add(controller.get());
        idle();
        return controller;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void saveUser(String email) {
        User user = new User();
        user.setUserName(email);
        user.setToken("token");
        UserSession.getInstance().saveUser(user);
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the screens see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Delivers what is due on the main looper: answers, dialogs, started screens. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens draw a few frames, so that their bindings run and their views are laid out. */
    protected static void draw() {
        // Advances the looper clock by 200 ms, so delayed frame callbacks run as well as the work
        // idle alone would deliver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Taps the middle of the word that a control shows on its shape, as a finger would, through the
     * window: the word must show with its middle on the control, and the tap goes to whatever
     * takes it there.
     */
    public static void tapWord(View control, int word) {
        // The search starts at the control's parent, so the word may be on a sibling of the
        // control as well as inside it; found.get(0) throws if no view shows that text.
        ArrayList<View> found = new ArrayList<>();
        ((View) control.getParent()).findViewsWithText(found, control.getContext().getString(word), View.FIND_VIEWS_WITH_TEXT);
        View shown = found.get(0);
        int[] at = new int[2];
        int[] shape = new int[2];
        shown.getLocationInWindow(at);
        control.getLocationInWindow(shape);
        // The middle of the word in window coordinates: a word at (100, 40) sized 60 by 20 gives
        // (130, 50).
        int x = at[0] + shown.getWidth() / 2;
        int y = at[1] + shown.getHeight() / 2;
        // The point must fall inside the control's window rectangle, so a word drawn off its
        // control fails here instead of tapping something else.
        assertTrue("word not on its control: " + control, shown.isShown()
                && new Rect(shape[0], shape[1], shape[0] + control.getWidth(), shape[1] + control.getHeight()).contains(x, y));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time and are dispatched from the root view, so hit testing
            // routes the tap to whatever view is on top at that point, as with a real finger.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            shown.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Asserts that each view shows with a size inside the root, and that none covers another. */
    protected static void assertApart(ViewGroup root, View... views) {
        Rect[] bounds = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            // The rectangle starts in the view's own coordinates; offsetDescendantRectToMyCoords
            // then moves it into root's coordinates, which needs the view to be a descendant of
            // root.
            bounds[i] = new Rect(0, 0, views[i].getWidth(), views[i].getHeight());
            assertTrue("not shown: " + views[i], views[i].isShown() && !bounds[i].isEmpty());
            root.offsetDescendantRectToMyCoords(views[i], bounds[i]);
            assertTrue("outside: " + views[i], new Rect(0, 0, root.getWidth(), root.getHeight()).contains(bounds[i]));
            // Each view is compared only with those before it, so every pair is checked once;
            // rectangles that merely share an edge do not count as intersecting.
            for (int j = 0; j < i; j++) {
                assertFalse(views[j] + " covers " + views[i], Rect.intersects(bounds[i], bounds[j]));
            }
        }
    }
}
