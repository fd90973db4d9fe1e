/*
 * Item presenter for home screen tiles that shows titles only for clip, asset and episode items.
 * Those types keep the inherited title and display title, and every other type gets an empty
 * string.
 */
package com.brarario.tv.home;

import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;

public class HomeAssetItem extends ItemActionPresenter {
  public HomeAssetItem(Item item) {
    super(item);
  }

  @Override public String getDisplayTitle() {
    String displayTitle;
    // Switching on a null String throws NullPointerException, so the item's metadata type must be
    // set before either getter is called.
    switch (item.getMetadata().getType()) {
      case "clip":
      case "asset":
      case "episode":
        displayTitle = super.getDisplayTitle();
        break;
      default:
        displayTitle = "";
    }
    return displayTitle;
  }

  @Override public String getTitle() {
    String title;
    switch (item.getMetadata().getType()) {
      case "clip":
      case "asset":
      case "episode":
        title = super.getTitle();
        break;
      default:
        title = "";
    }
    return title;
  }
}
