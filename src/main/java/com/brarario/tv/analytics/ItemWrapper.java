/*
 * Holds a single item reference, set at construction and read through getItem.
 */
package com.brarario.tv.analytics;

import com.brarario.tv.data.model.Item;

public class ItemWrapper {
  private Item item;

  public ItemWrapper(Item item) {
    this.item = item;
  }

  public Item getItem() { return item; }
}
