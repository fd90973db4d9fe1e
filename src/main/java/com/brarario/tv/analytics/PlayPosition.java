package com.brarario.tv.analytics;

/**
 * Immutable wrapper around the item id of a deleted download.
 */
public class PlayPosition {
  private final long itemId;

  public PlayPosition(long itemId) {
    this.itemId = itemId;
  }

  public long getItemId() {
    return itemId;
  }
}
