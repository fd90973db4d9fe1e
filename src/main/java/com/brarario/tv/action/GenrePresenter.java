/*
 * Observable presenter for the genre grid. A single state (LOADED, LOADING or EMPTY) drives the
 * visibility getters and the message text that the bound layout reads. bind either fills the
 * adapter from children already on the library item, or starts a collection load with this
 * presenter as the callback. The callbacks then move the state to LOADED or EMPTY and fill the
 * adapter, so bind must run before any callback uses the adapter field. setState and setTitle tell
 * the bindings to refresh through numeric property ids.
 */
package com.brarario.tv.action;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.adapter.ItemAdapter;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;

import java.util.List;

public class GenrePresenter extends BaseObservable implements ItemsCallback {

  public static final int LOADED = 0;
  public static final int LOADING = 1;
  public static final int EMPTY = 2;

  private Resources res;
  private ItemAdapter adapter;

  private String title;
  /**
   * This default is overwritten by the constructor's state argument.
   */
  private int state = LOADING;

  public GenrePresenter(Resources res, int state) {
    super();
    this.res = res;
    this.state = state;
  }

  public void bind(ItemAdapter itemAdapter, Item library, Context context) {
    adapter = itemAdapter;

    // A null or empty child list falls through to a remote load, and the state shows LOADING until
    // a callback arrives.
    if (library.getItems() != null && !library.getItems().isEmpty()) {
      adapter.setItems(library.getItems());
      setTitle(library.getName());
      setState(LOADED);
    } else {
      new VideoRepository(context, this).loadCollection(library.getId(), false);
      setState(LOADING);
    }
  }

  public void setState(int state) {
    this.state = state;
    // Binding ids of the properties that depend on the state
    notifyPropertyChanged(22);
    notifyPropertyChanged(8);
    notifyPropertyChanged(6);
    notifyPropertyChanged(18);
    notifyPropertyChanged(5);
  }

  public void setTitle(String title) {
    this.title = title;
    notifyPropertyChanged(21);
  }

  /**
   * Content and list visibilities are opposites: LOADED shows the content and hides the list;
   * LOADING and EMPTY do the reverse.
   */
  public int getContentVisibility() {
    return (state == LOADED) ? View.VISIBLE : View.GONE;
  }

  /**
   * LOADED matches no case, so it returns the empty string.
   */
  public String getMessage() {
    String message = "";
    switch (state) {
      case LOADING: {
        message = res.getString(R.string.loading_videos);
        break;
      }
      case EMPTY: {
        message = res.getString(R.string.err_no_videos);
        break;
      }
    }
    return message;
  }

  public int getListVisibility() {
    return (state == LOADED) ? View.GONE : View.VISIBLE;
  }

  public int getLoadingVisibility() {
    // INVISIBLE rather than GONE keeps the progress view's layout space when it is hidden.
    return (state == LOADING)  ? View.VISIBLE : View.INVISIBLE;
  }

  @Override public void onItems(List<Item> items) {
    setState(LOADED);
    // A single result that holds children is unwrapped: they fill the list and its name becomes
    // the title
    if (items.size() == 1 && items.get(0).getItems() != null) {
      adapter.setItems(items.get(0).getItems());
      setTitle(items.get(0).getName());
    } else adapter.setItems(items);
  }

  /**
   * Errors and empty results both end in EMPTY, so both show the no-videos message.
   */
  @Override public void onError(ApiError error) {
    setState(EMPTY);
  }

  @Override public void onEmpty() {
    setState(EMPTY);
  }
}
