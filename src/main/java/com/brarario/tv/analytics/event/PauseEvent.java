/*
 * Media event with the action "Pause" whose value is the given seconds. For example, 30 sends a
 * value of 30, while 0 sends no value at all.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class PauseEvent extends MediaEvent {

  private final int seconds;

  public PauseEvent(Item item, int seconds) {
    super(item);
    this.seconds = seconds;
  }

  @Override
  protected String getAction() {
    return "Pause";
  }
  @Override
  protected long getValue() { return seconds; }

}
