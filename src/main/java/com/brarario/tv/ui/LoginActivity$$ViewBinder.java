/*
 * Connects LoginActivity's email and password fields to their views and sends clicks on the
 * forgot-password, next and login views to the matching handler methods. ButterKnife calls bind
 * when the activity binds itself and calls unbind to release the fields.
 */
package com.brarario.tv.ui;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brarario.tv.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, the lookup fails with an error naming the member in the
    // description string, so layout ids and fields must stay in step.
    view = finder.findRequiredView(source, R.id.email_input_text, "field 'emailInputText'");
    target.emailInputText = finder.castView(view, R.id.email_input_text, "field 'emailInputText'");
    view = finder.findRequiredView(source, R.id.password_input_text, "field 'passwordInputText'");
    target.passwordInputText = finder.castView(view, R.id.password_input_text, "field 'passwordInputText'");
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'onForgotPassClick'");
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onForgotPassClick();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onNextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onLoginClick();
      }
    });
  }

  /**
   * Only the two fields are cleared. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.emailInputText = null;
    target.passwordInputText = null;
  }
}
