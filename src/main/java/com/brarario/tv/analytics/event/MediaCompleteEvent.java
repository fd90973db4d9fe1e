/*
 * Media event with the action "Media Complete" and the inherited category, label and value.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class MediaCompleteEvent extends MediaEvent {

  public MediaCompleteEvent(Item item) {
    super(item);
  }

  @Override
  protected String getAction() {
    return "Media Complete";
  }
}
