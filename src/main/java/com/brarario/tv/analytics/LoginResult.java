/*
 * Exposes a login attempt's success flag and message through two getters.
 */
package com.brarario.tv.analytics;

public class LoginResult {
  private boolean success;
  private String message;

  public boolean getSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }
}
