/*
 * Immutable holder for one analytics hit. The constructor sets all three strings and the getters
 * only read them.
 */
package com.brarario.tv.analytics;

/**
 * An event hit by category, action and label, sent by AnalyticsTracker with a value of 1.
 */
public class ScreenInfoEvent {
  private final String category;
  private final String action;
  private final String label;

  /**
   * Any of the three may be null; nothing here checks them.
   */
  public ScreenInfoEvent(String category, String action, String label) {
    this.category = category;
    this.action = action;
    this.label = label;
  }

  public String getCategory() { return category; }

  public String getAction() { return action; }

  public String getLabel() { return label; }
}
