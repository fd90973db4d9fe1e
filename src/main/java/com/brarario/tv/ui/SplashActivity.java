/*
 * Runs the startup screen, which picks the next step from the stored user and network state.
 * Online with a stored user, it checks the user's status again, and status 1 loads the config
 * through VideoRepository, whose onItems starts HomeActivity with the items. Online without a
 * user, it opens LoginActivity after 1.5 s, and a RESULT_OK result loads the same data. Offline, a
 * stored user goes straight to HomeActivity after 1.5 s, and no user only gets a message. Requests
 * are cancelled in onStop and sent again in onRestart through the two Subscription fields.
 */
package com.brarario.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import rx.Subscription;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.NetworkUtils;
import com.brarario.tv.adapters.UserUtils;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.User;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;
import com.brarario.tv.network.error.ApiException;
import com.brarario.tv.network.login.LoginRepository;
import com.brightcove.a.b_2;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements ItemsCallback, LoginRepository.UserStatusListener {
    /**
     * Handle of the config load. It stays non-null after onStop only when that load was cancelled
     * mid-flight.
     */
    private Subscription dataSubscription;
    private Subscription loginSubscription;
    /**
     * Runs the delayed switch to the next screen; onDestroy drops it if the splash is left first.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        User user = UserSession.getInstance().getUser();
        if (NetworkUtils.isConnected(this)) {
            if (user != null) {
                // The handle is kept so onStop can cancel the lookup and onRestart send it again.
                loginSubscription = new LoginRepository(this).fetchUserStatus(user.getUserName(), this);
            } else {
                scheduleLoginScreen();
            }
        } else {
            if (user != null) {
                scheduleHomeScreen();
            } else {
                // No route is scheduled, so the splash stays on screen behind the message.
                DialogUtils.showMessage(this, R.string.err_no_internet);
            }
        }
    }

    private void scheduleLoginScreen() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                // Request code 0 is the value onActivityResult checks.
                startActivityForResult(intent, 0);
            }
        }, 1500);
    }

    private void scheduleHomeScreen() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                // Finishing here keeps back from the home screen from returning to the splash.
                finish();
            }
        }, 1500);
    }

    private void loadHomeData() {
        dataSubscription = new VideoRepository(this, this).loadConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK continues to the data load. RESULT_CANCELED only shows a message, leaving the
        // user on the splash. Any other result code is ignored.
        if (requestCode == 0) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    DialogUtils.showMessageWithListener(this, R.string.login_successful, null);
                    // continue to home
                    loadHomeData();
                    break;
                case Activity.RESULT_CANCELED:
                    DialogUtils.showMessage(this, R.string.login_failed_cancelled);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Either handle may still be null if its request never started. A request still running is
        // cancelled and its handle kept for onRestart; a finished one's handle is dropped.
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        } else {
            dataSubscription = null;
        }
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        } else {
            loginSubscription = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends again the request that onStop cancelled, since onCreate does not run again.
        if (loginSubscription != null) {
            loginSubscription = new LoginRepository(this).fetchUserStatus(UserSession.getInstance().getUser().getUserName(), this);
        }
        if (dataSubscription != null) {
            loadHomeData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, covering both scheduled
        // screen switches.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItems(List<Item> items) {
        // The list is wrapped in a parent Item so it can travel as the single "init" extra.
        Item item = new Item();
        item.setItems(items);

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("init", item);
        if (getIntent().getData() != null) {
            // the last path segment of the opening link names the item to open
            String dataString = getIntent().getData().toString();
            // For example, data ending in "/show/42" gives "42". With no '/', lastIndexOf returns
            // -1 and the whole string is used.
            intent.putExtra("open_item", dataString.substring(dataString.lastIndexOf('/') + 1));
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(ApiError error) {
        b_2.a("Error fetching data: %s", error != null ? error.getExceptionMessage() : "null");

        // Only a non-empty display message from the server is shown, through showMessageAndFinish.
        // A null error or an empty message falls back to the generic no-videos text.
        if (error != null && !TextUtils.isEmpty(error.getDisplayMessage())) {
            DialogUtils.showMessageAndFinish(this, error.getDisplayMessage());
        } else {
            DialogUtils.showMessage(this, R.string.err_no_videos);
        }
    }

    @Override
    public void onEmpty() {
        b_2.a("No results found, odd");
        DialogUtils.showMessage(this, R.string.err_no_videos);
    }

    /**
     * Nothing is shown while the lookup runs, so the splash layout stays as the waiting screen.
     */
    @Override
    public void onStatusStart() {
    }

    @Override
    public void onStatusError(ApiException apiException) {
        b_2.a("User status error, odd");
        DialogUtils.showMessage(this, R.string.login_user_unhandled_error);
    }

    @Override
    public void onStatus(int status) {
        // Uses the same status codes as LoginActivity. Only 1 moves on. Codes 0, -1 and -2 clear
        // the stored user data and leave the splash with a message, and other values do nothing.
        switch (status) {
            case 1:
                loadHomeData();
                return;
            case 0:
                DialogUtils.showMessageWithListener(this, R.string.login_user_doesnt_have_password, null);
                UserUtils.clearUserData(this);
                return;
            case -1:
                new MaterialDialog.Builder(this)
                        .content(R.string.login_no_valid_subscription_email)
                        .cancelable(true)
                        .show();
                UserUtils.clearUserData(this);
                return;
            case -2:
                DialogUtils.showMessageWithListener(this, R.string.login_user_doesnt_exist, null);
                UserUtils.clearUserData(this);
                return;
        }
    }
}
