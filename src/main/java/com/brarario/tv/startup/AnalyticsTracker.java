/*
 * Turns events posted on the default EventBus into Google Analytics hits, with each onEvent
 * overload receiving posts of its parameter type. The single instance creates the tracker, chains
 * an ExceptionReporter in front of the existing uncaught-exception handler, and registers itself
 * on the bus. Events posted before getInstance is first called are therefore not received.
 * MediaBeginEvent hits also feed a count of distinct items that emits engagement events.
 */
package com.brarario.tv.startup;

import android.content.Context;

import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.analytics.ItemLabel;
import com.brarario.tv.analytics.ItemRef;
import com.brarario.tv.analytics.LoginResult;
import com.brarario.tv.analytics.ScreenInfoEvent;
import com.brarario.tv.analytics.event.MediaBeginEvent;
import com.brarario.tv.analytics.event.VideoEngagementEvent;
import com.brarario.tv.analytics.hit.AnalyticsHit;
import com.brarario.tv.data.model.Item;
import com.brightcove.a.b_2;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnalyticsTracker {

  private static AnalyticsTracker instance = null;
  private Tracker tracker;

  /**
   * Item ids seen in MediaBeginEvent hits, kept for the instance's lifetime; ids are only ever
   * added.
   */
  private List<String> trackedItems = new ArrayList<>();

  private AnalyticsTracker(Context context) {
    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
    tracker = analytics.newTracker("UA-00000000-0");
    analytics.getLogger().setLogLevel(0);
    // The previous default handler is passed along, so crashes are reported and then still handled
    // by it.
    Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
        tracker, Thread.getDefaultUncaughtExceptionHandler(), context));
    // Register on the event bus.
    EventBus.getDefault().register(this);
  }

  public static AnalyticsTracker getInstance(Context context) {
    if (instance == null) {
      instance = new AnalyticsTracker(context);
    }
    return instance;
  }

  @Subscribe
  public void onEvent(HitParams hitParam) {
    // The screen name stays set on the tracker and applies to later hits too, not only to this
    // one.
    tracker.setScreenName(hitParam.getCategory());
    Map<String, String> params = hitParam.buildParams();
    String data = "Params: ";
    // Builds a readable dump of every parameter only as an argument to b_2.a; the hit itself sends
    // the map.
    for (Map.Entry<String, String> pairs : params.entrySet()) {
      data += "Key = " + pairs.getKey() + ", Value = " + pairs.getValue() + "\n";
    }

    b_2.a("Tracking a LaunchFragmentEvent - %s, %s", hitParam.getCategory(), data);

    sendParams(params);
  }

  @Subscribe
  public void onEvent(ItemRef itemRef) {
    String title = "Video Player - " + itemRef.getItem().getName();

    tracker.setScreenName(title);
    b_2.a("Tracking a LaunchFragmentEvent - %s", title);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Subscribe
  public void onEvent(ScreenInfoEvent event) {
    b_2.a("Tracking a ScreenInfoEvent(%s, %s, %s)", event.getCategory(), event.getLabel(), event.getAction());
    trackEvent(event.getCategory(), event.getAction(), event.getLabel());
  }

  @Subscribe
  public void onEvent(ItemLabel event) {
    b_2.a("Tracking a ShareEvent(%s)", event.getLabel());
    tracker.send(new HitBuilders.SocialBuilder()
        .setNetwork(event.getLabel())
        .setAction("Share")
        .setTarget(event.describe())
        .build());
  }

  @Subscribe
  public void onEvent(LoginResult result) {
    b_2.a("Tracking a FavoriteEvent(%s, %s)", Boolean.toString(result.getSuccess()), result.getMessage());
    // A successful result is sent as action Add and a failed one as Remove, in category Favorite
    // with no label.
    trackEvent("Favorite", (result.getSuccess() ? "Add" : "Remove"), null);
  }

  @Subscribe
  public void onEvent(AnalyticsHit event) {
    b_2.a("Tracking " + event.toString());

    sendParams(event.toMap());

    if (event instanceof MediaBeginEvent) {
      trackEngagement(((MediaBeginEvent) event).getItem());
    }
  }

  private void trackEngagement(Item item) {
    // Counts distinct items and reports engagement at the 2nd and 4th one.
    if (!trackedItems.contains(item.getId())) {
      trackedItems.add(item.getId());

      VideoEngagementEvent videoEvent = null;
      // For ids A, B, A, C, D: A gives size 1, B gives 2 and sends "2", the second A is skipped, C
      // gives 3, and D gives 4 and sends "4". Later items send nothing.
      switch (trackedItems.size()) {
        case 2:
          videoEvent = new VideoEngagementEvent(item, "2");
          break;
        case 4:
          videoEvent = new VideoEngagementEvent(item, "4");
      }

      if (videoEvent != null) {
        b_2.a("Tracking a VideoEngagementEvent: " + videoEvent.toString());
        sendParams(videoEvent.toMap());
      }
    }
  }

  private void sendParams(Map<String, String> params) {
    tracker.send(params);
  }

  /**
   * Every event hit carries a value of 1, and a null label is passed on as given.
   */
  private void trackEvent(String category, String action, String label) {
    tracker.send(new HitBuilders.EventBuilder()
        .setCategory(category)
        .setAction(action)
        .setLabel(label)
        .setValue(1L)
        .build());
  }

}
