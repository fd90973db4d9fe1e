/*
 * Media event whose action and value come from the caller, so one class can cover any action. A
 * value of 0 is left out of the hit by AnalyticsHit.toMap.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class CustomEvent extends MediaEvent {
  private final int value;
  private final String action;

  public CustomEvent(Item item, String action, int value) {
    super(item);
    this.value = value;
    this.action = action;
  }

  @Override
  protected String getAction() { return action; }

  @Override
  protected long getValue() { return value; }
}
