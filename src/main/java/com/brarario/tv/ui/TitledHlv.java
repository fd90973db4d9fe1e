/*
 * Shows a titled horizontal row: a title, a RecyclerView and a loading spinner, all looked up in
 * onFinishInflate. It must therefore be inflated from a layout with those ids before populate is
 * called. populate shows an item's children at once, choosing the adapter from the first child's
 * type. When there are no children but the item has an items API, it shows the spinner and loads
 * them through VideoRepository, whose TrayCallback stores the result on the item and calls
 * populate again. Detaching the view cancels a load still running.
 */
package com.brarario.tv.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscription;

import com.brarario.tv.R;
import com.brarario.tv.adapter.ItemAdapter;
import com.brarario.tv.adapter.ListItemAdapter;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.network.VideoRepository;
import com.draviren.views.BaseListAdapter;

import java.util.List;

public class TitledHlv extends LinearLayout {
    private TextView titleView;
    private RecyclerView recyclerView;
    private BaseListAdapter adapter;
    /**
     * Holds only the most recent load, the one onDetachedFromWindow cancels.
     */
    private Subscription subscription;
    private RelativeLayout spinner;

    public TitledHlv(Context context) {
        super(context);
    }

    public TitledHlv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitledHlv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void populate(Context context, Item item) {
        titleView.setText(item.getName());

        if (item.getItems() != null && item.getItems().size() > 0) {
            adapter = createAdapter(item);
            // createAdapter returns null only when the first child is null. The list then receives
            // a null adapter and shows no rows.
            if (adapter != null && item.getItems() != null) {
                adapter.setItems(item.getItems());
            }
            configureAdapter(context, adapter);
            spinner.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // no items yet: show the spinner and load them from the item's API
            if (!item.getItemsApi().isEmpty()) {
                spinner.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                subscription = new VideoRepository(context, new TrayCallback(item, context)).loadCloudItems(item.getItemsApi(), null);
            }
        }
    }

    private class TrayCallback implements ItemsCallback {
        private Item item;
        private Context context;

        public TrayCallback(Item item, Context context) {
            this.item = item;
            this.context = context;
        }

        @Override
        public void onItems(List<Item> items) {
            // Storing the result on the item lets the second populate call take the branch that
            // shows the children.
            item.setItems(items);
            populate(context, item);
        }

        @Override
        public void onError(ApiError error) {

        }

        @Override
        public void onEmpty() {

        }
    }

    private void configureAdapter(Context context, BaseListAdapter adapter) {
        if (adapter instanceof ItemAdapter) {
            // Only ItemAdapter rows get the fixed card height. ListItemAdapter rows keep the
            // height set in the layout.
            setItemHeight(context.getResources().getDimensionPixelSize(R.dimen.playlist_card_image_height));
        }
        setRecyclerAdapter(adapter);
    }

    public void setItemHeight(int height) {
        // The list and the spinner get the same height, so swapping one for the other keeps the
        // row's height unchanged.
        recyclerView.getLayoutParams().height = height;
        spinner.getLayoutParams().height = height;
    }

    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.hlv_tray_title);
        recyclerView = findViewById(R.id.hlv_list);
        // A horizontal, non-reversed layout makes the list scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        spinner = findViewById(R.id.hlv_spinner);
    }

    private BaseListAdapter createAdapter(Item item) {
        BaseListAdapter adapter;

        if (item.getItems() != null && !item.getItems().isEmpty() && item.getItems().get(0) != null) {
            // Only the first child's type picks the adapter for the whole row. For example,
            // "genre" gives ItemAdapter(0) with card-height rows, while "clip" or any unlisted
            // type gives ListItemAdapter.
            switch (item.getItems().get(0).getMetadata().getType()) {
                case "series":
                case "genre":
                case "curated":
                    adapter = new ItemAdapter(0);
                    break;
                case "asset":
                case "episode":
                case "clip":
                default:
                    adapter = new ListItemAdapter();
                    break;
            }
        } else {
            adapter = null;
        }

        return adapter;
    }
}
