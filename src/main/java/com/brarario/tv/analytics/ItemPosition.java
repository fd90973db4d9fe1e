package com.brarario.tv.analytics;

import com.brarario.tv.data.model.Item;

/** Bundles an int with an Item. */
public class ItemPosition {

  private Item item;
  /**
   * Position is fixed at construction; the item field is not final but has no setter.
   */
  private final int position;

  public ItemPosition(Item item, int position) {
    this.item = item;
    this.position = position;
  }

  public Item getItem() {
    return item;
  }

  public int getPosition() {
    return position;
  }
}
