package com.brarario.tv.analytics;

import com.brarario.tv.data.model.Item;

/** Bundles a download state with an Item. */
public class ItemPosition {

  private Item item;
  /**
   * The state is fixed at construction; the item field is not final but has no setter.
   */
  private final int state;

  public ItemPosition(Item item, int state) {
    this.item = item;
    this.state = state;
  }

  public Item getItem() {
    return item;
  }

  public int getState() {
    return state;
  }
}
