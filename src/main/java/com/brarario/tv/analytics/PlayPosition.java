package com.brarario.tv.analytics;

/**
 * Immutable wrapper around a single long position.
 */
public class PlayPosition {
  private final long position;

  public PlayPosition(long position) {
    this.position = position;
  }

  public long getPosition() {
    return position;
  }
}
