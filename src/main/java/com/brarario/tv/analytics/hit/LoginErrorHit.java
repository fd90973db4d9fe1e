/*
 * Analytics hit for a failed login. It uses category "Login Error" and the reason's text as the
 * action, with an empty label and a zero value, so toMap sends only the category and action.
 */
package com.brarario.tv.analytics.hit;

public class LoginErrorHit extends AnalyticsHit {
  private final String message;

  /**
   * Maps each reason to the action text it reports; for example, INVALID_PASSWORD gives "Invalid
   * Password".
   */
  public enum LoginErrorReason {
    INVALID_USERNAME("Invalid Username"),
    INVALID_PASSWORD("Invalid Password");

    private String message;
    LoginErrorReason(String message) {
      this.message = message;
    }

    public String getMessage() { return message; }
  }

  /**
   * The reason must not be null, because its message is read at once.
   */
  public LoginErrorHit(LoginErrorReason reason) {
    this.message = reason.getMessage();
  }

  @Override
  protected String getCategory() {
    return "Login Error";
  }

  @Override
  protected String getLabel() {
    return "";
  }

  @Override
  protected String getAction() {
    return message;
  }

  @Override
  protected long getValue() {
    return 0;
  }
}
