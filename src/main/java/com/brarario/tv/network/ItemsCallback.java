/*
 * Receives a load's outcome: a non-empty item list, an error, or no items.
 */
package com.brarario.tv.network;

import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;

import java.util.List;

public interface ItemsCallback {
    void onItems(List<Item> items);
    void onError(ApiError apiError);
    void onEmpty();
}
