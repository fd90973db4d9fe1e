package com.brarario.tv.analytics;

import com.brarario.tv.UserSession;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.User;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

public class HitParams {

  private String category;
  private final Item item;

  public HitParams(String category, Item item) {
    this.category = category;
    this.item = item;
  }

  public String getCategory() { return category; }

  public Map<String, String> buildParams() {
    Map<String, String> params;

    // No item, or one without a type (as downloads and drawer playlists are), means no indexed
    // values are added at all.
    if (item == null || item.getMetadata().getType() == null) {
      params = new HitBuilders.ScreenViewBuilder()
          .build();
      return params;
    }
    // getMetadata() must not return null here; unknown types fall through to default with no
    // values.
    switch(item.getMetadata().getType()) {
      case "collection":
        // Collections take ids 3 and 4 from the session user; with no one signed in they have none.
        User user = UserSession.getInstance().getUser();
        if (user == null) {
          params = new HitBuilders.ScreenViewBuilder()
              .build();
          break;
        }
        params = new HitBuilders.ScreenViewBuilder()
            .setCustomDimension(3, user.getId())
            .setCustomDimension(4, user.getDateCreated())
            .build();
        break;
      case "clip":
      case "asset":
      case "episode":
        params = new HitBuilders.ScreenViewBuilder()
            .setCustomDimension(1, item.getId())
            .setCustomDimension(2, item.getName())
            .build();
        break;
      default:
        params = new HitBuilders.ScreenViewBuilder()
            .build();
    }

    return params;
  }
}
