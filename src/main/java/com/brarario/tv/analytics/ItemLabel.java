/*
 * Pairs a label with an optional item. describe returns "id - name" for the item, or an empty
 * string when there is none; for example, id 42 named Intro gives "42 - Intro".
 */
package com.brarario.tv.analytics;

import com.brarario.tv.data.model.Item;

/**
 * A wrapper for an item and a label.
 */

public class ItemLabel {
  private String label;
  private final Item item;

  public ItemLabel(String label, Item item) {
    this.label = label;
    this.item = item;
  }

  public String getLabel() { return label; }

  public String describe() {
    if (item != null) {
      return item.getId() + " - " + item.getName();
    } else return "";
  }
}
