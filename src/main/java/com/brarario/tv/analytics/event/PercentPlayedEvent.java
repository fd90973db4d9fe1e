/*
 * Media event with the action "Percent Played" whose value is the given percent. For example, 50
 * sends 50; a percent of 0 is left out of the hit by toMap.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class PercentPlayedEvent extends MediaEvent {

  private final int percent;

  public PercentPlayedEvent(Item item, int percent) {
    super(item);
    this.percent = percent;
  }

  @Override
  protected String getAction() {
    return "Percent Played";
  }

  @Override
  protected long getValue() { return percent; }

}
