/*
 * Engagement event with category "Video Engagement" and an empty label, which toMap drops. Its
 * action is built from the played type, so "Short" gives "Played Short Videos".
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class VideoEngagementEvent extends MediaEvent {

  private final String playedType;

  public VideoEngagementEvent(Item item, String playedType) {
    super(item);
    this.playedType = playedType;
  }

  @Override
  protected String getCategory() {
    return "Video Engagement";
  }

  @Override
  protected String getLabel() {
    return "";
  }

  @Override
  protected String getAction() {
    return "Played " + playedType + " Videos";
  }
}
