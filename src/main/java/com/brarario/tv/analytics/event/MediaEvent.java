package com.brarario.tv.analytics.event;

import com.brarario.tv.analytics.hit.AnalyticsHit;
import com.brarario.tv.data.model.Item;

/**
 * A media event tracked by Google Analytics. The default category is "Brightcove Video", to be used
 * with Brightcove videos, but this can be overridden to suit other media users.
 */

public abstract class MediaEvent extends AnalyticsHit {
  /**
   * May be null; getLabel() handles that case.
   */
  protected final Item item;

  public MediaEvent(Item item) {
    this.item = item;
  }

  // All subclasses MUST override getAction()
  @Override
  protected abstract String getAction();

  @Override
  protected String getCategory() {
    return "Brightcove Video";
  }

  /**
   * Label is "id - name", e.g. "7 - Lesson"; without an item it is empty and left out of the map.
   */
  @Override
  protected String getLabel() {
    if(item != null)
      return item.getId() + " - " + item.getName();
    else return "";
  }

  @Override
  protected long getValue() {
    return 0;
  }

  public Item getItem() { return item; }
}
