/*
 * RecyclerView adapter that shows every Item in one card layout, giving each bound row a new
 * ItemActionPresenter and cancelling that presenter's progress request when the row is detached
 * from the window.
 */
package com.brarario.tv.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.databinding.HlvItemCardBinding;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.draviren.views.BaseListAdapter;

import java.util.ArrayList;

public class ListItemAdapter extends BaseListAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ListItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        unbindViewHolder((ListItemViewHolder) holder);
    }

    /**
     * Starts with an empty list, and rows appear only once the base class is given items.
     */
    public ListItemAdapter(){
        super(new ArrayList<Item>());
    }

    /**
     * The viewType argument is ignored, so every row gets the same card layout.
     */
    public ListItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final HlvItemCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.hlv_item_card, parent, false);
        return new ListItemViewHolder(binding);
    }

    public void bindViewHolder(ListItemViewHolder holder, int position) {
        holder.binding.setItem(new ItemActionPresenter((Item) getItem(position)));
    }

    public void unbindViewHolder(final ListItemViewHolder viewHolder) {
        // The constructor stores the inflated binding, so the cancel reaches the presenter from
        // this holder's last bind.
        if (viewHolder.binding != null) {
            viewHolder.binding.getItem().cancelProgressRequest();
        }
        // Calls the base class's detach handling directly, because the override above would route
        // back into this method.
        super.onViewDetachedFromWindow(viewHolder);
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        private HlvItemCardBinding binding;

        public ListItemViewHolder(final HlvItemCardBinding binding) {
            super(binding.cardView);
            this.binding = binding;
        }
    }
}
