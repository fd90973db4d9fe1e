/*
 * Drives the login screen through its two steps, email then password, against a StandInServer
 * inherited from ScreenTestBase. It checks field errors, toasts, dialogs, mails the server records
 * and the activity's result. Each test gets a freshly set-up LoginActivity from openLogin. The
 * helpers set a field's text, click a button and then idle the main looper, so the server's answer
 * is delivered before anything is asserted. toPasswordStep marks the account subscribed before the
 * email is sent, which is what makes the screen move on to the password layout. Comparing the
 * server's request counts shows when local validation stops a request from being sent.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the two-step login against the stand-in accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreenTestBase {

    /**
     * The account toPasswordStep marks as subscribed; in otherStatusesShowTheirMessages it is
     * entered without that mark and gets the no-subscription dialog instead.
     */
    private static final String AMINA = "amina@example.com";
    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    private EditText field(int id) {
        return (EditText) login.findViewById(id);
    }

    /**
     * A click only queues work; idle runs the main looper so the answer and the toast, dialog or
     * screen change it leads to are in place before the caller asserts.
     */
    private void click(int id) {
        login.findViewById(id).performClick();
        idle();
    }

    private void enterEmail(String email) {
        field(R.id.email_input_text).setText(email);
        click(R.id.next_button);
    }

    /**
     * The mark must come before the email is sent, because the server answers from it, and only
     * that answer shows the password layout that the password helpers type into.
     */
    private void toPasswordStep() {
        server.markSubscribed(AMINA);
        enterEmail(AMINA);
    }

    private void enterPassword(String password) {
        field(R.id.password_input_text).setText(password);
        click(R.id.login_button);
    }

    @Test
    public void invalidEmailIsRefusedOnTheField() {
        // Without an '@' the field shows its error and the request count stays at zero, so the
        // check happens before any request is made.
        enterEmail("amina.example.com");

        assertEquals(app().getString(R.string.login_error_email), field(R.id.email_input_text).getError().toString());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void otherStatusesShowTheirMessages() {
        server.markSubscribed("yusuf@example.com");
        enterEmail("yusuf@example.com");
        assertEquals(app().getString(R.string.login_user_doesnt_have_password), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getMailsSent().contains("verify:yusuf@example.com"));

        // The three emails go through the same screen in turn, and each answer is read from the
        // latest toast or dialog, so their order matters.
        enterEmail(AMINA);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.login_no_valid_subscription_email), dialog.getContentView().getText().toString());

        enterEmail("nobody@example.com");
        assertEquals(app().getString(R.string.login_user_doesnt_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_layout).getVisibility());
    }

    @Test
    public void emptyPasswordIsRefused() {
        toPasswordStep();
        // The baseline is taken after the email step, so only a request caused by the empty
        // password would change the count.
        int requests = server.getRequestCount();
        enterPassword("");

        assertEquals(app().getString(R.string.login_error_password), field(R.id.password_input_text).getError().toString());
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void rightPasswordSavesTheUserAndReturnsOk() {
        toPasswordStep();
        enterPassword("open sesame");

        // UserSession is filled by the screen from the server's answer; the token only has to be
        // non-empty, not equal to a known value.
        assertEquals(AMINA, UserSession.getInstance().getUser().getUserName());
        assertFalse(UserSession.getInstance().getUser().getToken().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheResetDialog() {
        toPasswordStep();
        enterPassword("closed sesame");

        // A wrong password leaves the screen open and shows a dialog whose custom view holds a url
        // field.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView url = (TextView) dialog.getCustomView().findViewById(R.id.url);
        assertTrue(url.getText().toString().startsWith("https://"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheReset() {
        toPasswordStep();
        click(R.id.forgot_password);

        assertTrue(server.getMailsSent().contains("recover:" + AMINA));
        assertEquals(app().getString(R.string.login_user_forgot_pass_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusOneShowsThePasswordStepBackReturnsThenTwoQuickBacksLeave() throws Exception {
        toPasswordStep();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.email_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_layout).getVisibility());
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_layout).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.password_layout).getVisibility());

        login.onBackPressed();
        assertEquals(app().getString(R.string.tab_back_button_to_exit), ShadowToast.getTextOfLatestToast());
        // Sleeping longer than the window allowed between two backs makes the next back count as a
        // first one again, so it does not finish; the immediate back after it does.
        Thread.sleep(2100);
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
