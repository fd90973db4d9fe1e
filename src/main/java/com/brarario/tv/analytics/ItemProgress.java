/*
 * Holds an item together with an integer progress value, both set only in the constructor.
 */
package com.brarario.tv.analytics;

import com.brarario.tv.data.model.Item;

public class ItemProgress {

  private Item item;
  private int progress;

  public ItemProgress(Item item, int progress) {
    this.item = item;
    this.progress = progress;
  }
}
