/*
 * Checks how the splash screen chooses what comes next from connectivity, the user saved in
 * UserSession and the server's answers: a dialog, the login screen started for a result, or home.
 * Tests save a user or go offline before the splash is set up, because its checks run as it
 * starts. The looper is then idled, or advanced by set durations, to reach delayed steps.
 * afterLogin brings the splash up to the login screen and hands it a result, so the config and
 * home steps are tested without running the login screen itself.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.download.DownloadsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: the splash screen picks the next screen from the network and the saved user. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ScreenTestBase {

    /**
     * Reads the latest dialog as a MaterialDialog; it fails if no dialog was shown.
     */
    private static String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void offlineWithoutUserShowsNoInternetAndLeaves() {
        goOffline();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        // The dialog is there right after setup with no idle, because the offline check runs as
        // the splash starts.
        assertEquals(app().getString(R.string.err_no_internet), dialogText());
        // Dismissing the dialog is what finishes the splash; idle delivers that.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineWithoutUserOpensLoginAfterItsDelay() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 1400 ms is too early: login opens only once the looper reaches 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowActivity.IntentForResult login = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 0, and the splash stays open to receive
        // that result.
        assertEquals(0, login.requestCode);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineWithUserOpensHomeWithDownloadsOnly() {
        saveUser("amina@example.com");
        goOffline();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Offline, home gets no init extra and opens with the DownloadsFragment.
        assertNull(home.getParcelableExtra("init"));
        assertTrue(splash.isFinishing());

        HomeActivity activity = openHome(home).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DownloadsFragment);
    }

    /** Online, a subscribed user gets the config and home (as every home test starts); a link names the item. */
    @Test
    public void linkOpensTheNamedItem() {
        server.markSubscribed("amina@example.com");
        saveUser("amina@example.com");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://stream.video-platform.example/collections/series-1"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        idle();

        Intent home = shadowOf(splash).getNextStartedActivity();
        // The link's last path segment is passed to home as open_item.
        assertEquals("series-1", home.getStringExtra("open_item"));

        HomeActivity activity = openHome(home).get();
        // Home opens the named item, found here by its playlist fragment tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Playlist - Stories of the Prophets") != null);
    }

    /** Every status but 1 signs the saved user out; -1 says there is no subscription. */
    @Test
    public void savedUserWithoutSubscriptionIsSignedOut() {
        saveUser("amina@example.com");
        // The account is not marked subscribed here, so the server answers with the
        // no-subscription case.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        idle();

        assertEquals(app().getString(R.string.login_no_valid_subscription_email), dialogText());
        assertNull(UserSession.getInstance().getUser());
        // No screen is started; the splash stops at the dialog after signing the user out.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Left while it checks the user, or loads the config after login, the splash carries on when back. */
    @Test
    public void comingBackSendsAgainWhatLeavingCancelled() {
        server.markSubscribed("amina@example.com");
        saveUser("amina@example.com");
        // (setup would deliver the answer before the splash is left)
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Leaving cancels the request in flight; only sending it again on restart and resume can
        // lead to home being started.
        splash.pause().stop().restart().resume();
        idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        // Second half: with no saved user the splash opens login after its delay and waits for the
        // result.
        UserSession.getInstance().saveUser(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The result is delivered before leaving, so the config request it starts is the one the
        // pause cancels and the resume sends again.
        shadowOf(splash.get()).receiveResult(shadowOf(splash.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        splash.pause().stop().restart().resume();
        idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The splash once the login screen it opened has returned the given result. */
    private static SplashActivity afterLogin(int result) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent login = shadowOf(splash).getNextStartedActivityForResult().intent;
        // The login intent is also in the plain started queue; taking it here leaves that queue
        // holding only what the result leads to.
        shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(login, result, new Intent());
        idle();
        return splash;
    }

    @Test
    public void failedConfigShowsTheServerMessage() {
        server.setDown(true);
        // RESULT_OK with the server down, so the config load that follows login fails.
        SplashActivity splash = afterLogin(Activity.RESULT_OK);

        assertEquals(app().getString(R.string.err_internal_server_error), dialogText());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginResultOkLoadsHomeAndCancelShowsItsMessage() {
        SplashActivity splash = afterLogin(Activity.RESULT_OK);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A second splash: a cancelled login shows a dialog instead of starting home.
        afterLogin(Activity.RESULT_CANCELED);
        assertEquals(app().getString(R.string.login_failed_cancelled), dialogText());
    }
}
