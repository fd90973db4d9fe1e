/*
 * Adapts an Item to ItemActionPresenter by passing it to the superclass constructor.
 */
package com.brarario.tv.action;

import android.content.Context;

import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;

public class GenreItem extends ItemActionPresenter {

  public GenreItem(Context context, Item item) {
    super(item);
  }
}
