/*
 * Runs a two-step sign-in screen. The email is checked by a status lookup through LoginRepository,
 * and then the password is sent for login. The repository reports back through the listener
 * callbacks, which replace the single dialog kept in `dialog` with progress or message dialogs.
 * Which step is showing is known only from whether the email layout is invisible, and back-press
 * handling relies on that. A login that returns a non-empty token stores the user in UserSession
 * and finishes with RESULT_OK. Analytics hits go out on EventBus for each step and each input
 * error.
 */
package com.brarario.tv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.analytics.hit.LoginErrorHit;
import com.brarario.tv.data.model.LoginResponse;
import com.brarario.tv.data.model.User;
import com.brarario.tv.databinding.ActivityLoginBinding;
import com.brarario.tv.network.error.ApiException;
import com.brarario.tv.network.login.LoginRepository;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AppCompatActivity implements LoginRepository.LoginListener, LoginRepository.UserStatusListener {
    /**
     * Data-binding handle, used only to reach emailLayout and passwordLayout. The two input fields
     * come from ButterKnife.
     */
    private ActivityLoginBinding binding;

    @Bind(R.id.email_input_text)
    TextInputEditText emailInputText;

    @Bind(R.id.password_input_text)
    TextInputEditText passwordInputText;

    private LoginRepository loginRepository;
    /**
     * Time of the last back press on the email step, used for the press-twice-to-exit check.
     */
    private long lastBackPressTime;
    /**
     * The one dialog currently shown. Every show method calls dismissDialog first, so dialogs
     * never stack.
     */
    private MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Must come after setContentView, because ButterKnife looks up the bound views in the
        // content that has already been set.
        ButterKnife.bind(this);
        loginRepository = new LoginRepository(this);
        EventBus.getDefault().post(new HitParams("Login - Username", null));
    }

    @OnClick(R.id.forgot_password)
    public void onForgotPassClick() {
        // The reset request goes out with whatever text is typed, without email validation, and
        // the confirmation message appears at once, whatever the result.
        loginRepository.requestPasswordReset(emailInputText.getText().toString());
        DialogUtils.showMessageWithListener(LoginActivity.this, R.string.login_user_forgot_pass_toast, null);
    }

    @OnClick(R.id.next_button)
    public void onNextClick() {
        hideKeyboard();
        String email = emailInputText.getText().toString();
        if (isValidEmail(email)) {
            // The result comes back through onStatusStart and then onStatus or onStatusError on
            // this activity.
            loginRepository.fetchUserStatus(email, this);
        } else {
            emailInputText.setError(getString(R.string.login_error_email));
            emailInputText.requestFocus();
            postInvalidUsername();
        }
    }

    @OnClick(R.id.login_button)
    public void onLoginClick() {
        hideKeyboard();
        // Only checks that the password is non-empty. The email is read again from the field as it
        // stands now.
        if (isPasswordPresent(passwordInputText.getText().toString())) {
            loginRepository.performLogin(
                    emailInputText.getText().toString(),
                    passwordInputText.getText().toString(),
                    this);
        } else {
            passwordInputText.setError(getString(R.string.login_error_password));
            passwordInputText.requestFocus();
            postInvalidPassword();
        }
    }

    private void slideOutView(View view, boolean gone) {
        // The view slides left by its own width over 300 ms. INVISIBLE is used rather than GONE,
        // so the layout keeps its space.
        TranslateAnimation animation = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
    }

    private void slideInView(View view, boolean gone) {
        TranslateAnimation animation = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(gone ? View.INVISIBLE : View.VISIBLE);
    }

    private void showPasswordStep() {
        // The email layout is hidden and the password layout shown. This is the state
        // onBackPressed checks.
        slideOutView(binding.emailLayout, true);
        slideOutView(binding.passwordLayout, false);
        EventBus.getDefault().post(new HitParams("Login - Password", null));
    }

    private void showUsernameStep() {
        slideInView(binding.passwordLayout, true);
        slideInView(binding.emailLayout, false);
        EventBus.getDefault().post(new HitParams("Login - Username", null));
    }

    @Override
    public void onBackPressed() {
        // An invisible email layout means the password step is showing, so back returns to the
        // email step instead of counting toward exit.
        if (binding.emailLayout.getVisibility() == View.INVISIBLE) {
            hideKeyboard();
            showUsernameStep();
        } else {
            // For example, a first press at 10000 ms shows the hint and records 10000. A second
            // press at 11500 ms is within 2000 ms and finishes. A press at 12500 ms would only
            // show the hint again.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                DialogUtils.showMessageWithListener(LoginActivity.this, R.string.tab_back_button_to_exit, null);
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    private static boolean isValidEmail(String email) {
        return email != null && !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static boolean isPasswordPresent(String password) {
        return password != null && !TextUtils.isEmpty(password);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void showProgressDialog(Context context, int title, int content) {
        dismissDialog();
        // progress(true, 0) gives an indeterminate spinner, and cancelable(false) keeps it up
        // until a callback dismisses it.
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    private void showNoSubscriptionDialog(Context context) {
        dismissDialog();
        dialog = new MaterialDialog.Builder(context)
                .content(R.string.login_no_valid_subscription_email)
                .cancelable(true)
                .show();
    }

    private void showResetPasswordDialog() {
        dismissDialog();
        final SpannableString linkedUrl = new SpannableString("https://id.sample.example/forgot");
        // Linkify only marks the URL as a link span. The LinkMovementMethod set after show is what
        // lets taps on it be handled.
        Linkify.addLinks(linkedUrl, Linkify.ALL);

        View message = LayoutInflater.from(this).inflate(R.layout.reset_password_dialog, null);
        TextView urlView = message.findViewById(R.id.url);
        urlView.setText(linkedUrl);
        dialog = DialogUtils.createDialogBuilder(this)
                .customView(message, false)
                .show();
        urlView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStatusStart() {
        showProgressDialog(this, R.string.login_dialog_validating_user, R.string.login_dialog_please_wait);
    }

    @Override
    public void onStatusError(ApiException apiException) {
        dismissDialog();
        DialogUtils.showMessageWithListener(LoginActivity.this, R.string.login_user_unhandled_error, null);
    }

    @Override
    public void onStatus(int status) {
        dismissDialog();
        // Status codes: 1 means the user has a password and moves to the password step; 0 means
        // there is no password, so email verification is requested; -1 means no valid
        // subscription; -2 means the user does not exist. Any other value only dismisses the
        // progress dialog.
        switch (status) {
            case 1:
                showPasswordStep();
                return;
            case 0:
                // Verification is requested for the email as typed now, which is the one just
                // checked unless the field was edited during the lookup.
                loginRepository.verifyEmail(emailInputText.getText().toString());
                DialogUtils.showMessageWithListener(LoginActivity.this, R.string.login_user_doesnt_have_password, null);
                return;
            case -1:
                showNoSubscriptionDialog(LoginActivity.this);
                postInvalidUsername();
                return;
            case -2:
                DialogUtils.showMessageWithListener(LoginActivity.this, R.string.login_user_doesnt_exist, null);
                postInvalidUsername();
                return;
        }
    }

    @Override
    public void onLoginStart() {
        showProgressDialog(this, R.string.login_dialog_signing_in, R.string.login_dialog_please_wait);
    }

    @Override
    public void onLoginError(ApiException apiException) {
        // Every login error, whatever the ApiException, leads to the reset-password dialog. That
        // method's dismissDialog call is what removes the sign-in progress dialog.
        showResetPasswordDialog();
    }

    @Override
    public void onSuccess(LoginResponse response) {
        dismissDialog();
        // With a null response or an empty token, the dialog is dismissed, no message is shown and
        // the screen stays open.
        if (response != null && !response.getToken().isEmpty()) {
            String email = emailInputText.getText().toString();
            User user = new User();
            user.setUserName(email);
            user.setToken(response.getToken());
            user.setDateCreated(response.getDateCreated());
            user.setId(response.getId());
            UserSession.getInstance().saveUser(user);

            // SplashActivity starts this screen with request code 0 and treats RESULT_OK as a
            // successful login. Leaving by double back press finishes without a result, which
            // arrives as RESULT_CANCELED.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    private void postInvalidUsername() {
        EventBus.getDefault().post(new LoginErrorHit(LoginErrorHit.LoginErrorReason.INVALID_USERNAME));
    }

    private void postInvalidPassword() {
        EventBus.getDefault().post(new LoginErrorHit(LoginErrorHit.LoginErrorReason.INVALID_PASSWORD));
    }
}
