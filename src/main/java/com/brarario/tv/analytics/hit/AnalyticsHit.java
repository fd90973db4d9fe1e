/*
 * Base for analytics hits. Subclasses supply the category, action, label and value. toMap turns
 * them into a Google Analytics event map, and toString turns them into a one-line description.
 */
package com.brarario.tv.analytics.hit;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

public abstract class AnalyticsHit {

  protected abstract String getCategory();
  protected abstract String getLabel();
  protected abstract String getAction();
  protected abstract long getValue();

  public Map<String, String> toMap() {
    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
    // Null or empty strings and a zero value are skipped, so those fields are absent from the map
    // rather than sent blank. Each getter is called up to twice, so it must return the same result
    // on every call.
    if (getCategory() != null && !getCategory().isEmpty())
      builder.setCategory(getCategory());
    if (getAction() != null && !getAction().isEmpty())
      builder.setAction(getAction());
    if (getLabel() != null && !getLabel().isEmpty())
      builder.setLabel(getLabel());
    if (getValue() != 0)
      builder.setValue(getValue());
    return builder.build();
  }

  @Override
  public String toString() {
    // The line starts with the subclass's simple name, then each field follows as Name=value in a
    // fixed order.
    final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName()+" ");
    sb.append("Category=").append(getCategory());
    sb.append(" Action=").append(getAction());
    sb.append(" Label=").append(getLabel());
    sb.append(" Value=").append(getValue());
    sb.append('}');
    return sb.toString();
  }
}
