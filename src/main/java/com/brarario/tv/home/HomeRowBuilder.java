/*
 * Fills the home screen from a home item's children. The first child feeds the carousel, and each
 * later child becomes a titled horizontal list appended to the container. When the first child
 * already holds items, the carousel uses them directly. Otherwise they are loaded from its items
 * API through VideoRepository, and the subscription is kept so cancel can stop it. AdapterCallback
 * pushes the loaded items into the carousel adapter; errors and empty results leave it unchanged.
 */
package com.brarario.tv.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import rx.Subscription;

import com.brarario.tv.R;
import com.brarario.tv.adapter.CarouselAdapter;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;
import com.brarario.tv.ui.TitledHlv;

import java.util.List;

public class HomeRowBuilder {

  private LinearLayout container;
  /**
   * Set only when the carousel is loaded remotely; it stays null when the items were already
   * present.
   */
  private Subscription request;

  public HomeRowBuilder(LinearLayout container) {
    this.container = container;
  }

  public void bindCarousel(CarouselAdapter adapter, Item item, Context context) {
    // No items, or no carousel item, leave the carousel empty.
    if (item.getItems() == null || item.getItems().isEmpty() || item.getItems().get(0) == null) return;

    //if carousel item has items, it's already loaded
    if((item.getItems().get(0).getItems() != null && item.getItems().get(0).getItems().size() > 0))
      adapter.setItems(item.getItems().get(0).getItems());
    else if (!item.getItems().get(0).getItemsApi().isEmpty()) {
      request = new VideoRepository(context, new AdapterCallback(adapter))
        .loadCloudItems(item.getItems().get(0).getItemsApi(), null);
    }
  }

  public void addRows(Item home, Context context) {
    // Index 0 is the carousel, so rows start at 1; for example, 4 children give 3 rows.
    // home.getItems() must not be null here, since unlike bindCarousel this loop does not check
    // it.
    for (int i = 1; i < home.getItems().size(); i++) {
      addRow(home.getItems().get(i), context);
    }
  }

  private void addRow(Item row, Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE);
    // Inflating against the container without attaching gives the row the container's layout
    // params, and addView then appends rows in child order.
    TitledHlv hlv = (TitledHlv) inflater.inflate(R.layout.titled_hlv, container, false);
    hlv.populate(context, row);
    container.addView(hlv);
  }

  public void cancel() {
    // The request is only unsubscribed while it is still pending, so cancel can be called more
    // than once.
    if (request != null && !request.isUnsubscribed()) request.unsubscribe();
  }

  private class AdapterCallback implements ItemsCallback {
    private CarouselAdapter adapter;

    public AdapterCallback(CarouselAdapter adapter) {
      this.adapter = adapter;
    }

    @Override public void onItems(List<Item> response) {
      adapter.setItems(response);
    }

    @Override public void onError(ApiError error) {}
    @Override public void onEmpty() {}
  }
}
