/*
 * Media event with the action "Media Play" and the inherited category, label and value.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class MediaPlayEvent extends MediaEvent {

  public MediaPlayEvent(Item item) {
    super(item);
  }

  @Override
  protected String getAction() {
    return "Media Play";
  }
}
