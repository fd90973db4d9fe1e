package com.brarario.tv.analytics;

import com.brarario.tv.data.model.Item;

/**
 * Basic class that represents a reference to an Item.
 */

public class ItemRef {
  /**
   * Stored as given, null included; there is no setter.
   */
  private Item item;

  public ItemRef(Item item) {
    this.item = item;
  }

  public Item getItem() { return item; }
}
