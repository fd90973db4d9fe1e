/*
 * Media event with the action "Media Begin" and the inherited category, label and value.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class MediaBeginEvent extends MediaEvent {

  public MediaBeginEvent(Item item) {
    super(item);
  }

  @Override
  protected String getAction() {
    return "Media Begin";
  }
}
