/*
 * RecyclerView adapter for Items that picks one of three data-bound layouts: a card for items
 * whose metadata type is "asset", and for other items an image layout when built with view type 0
 * or a grid layout for any other value. Each bind gives the row a new presenter, a GenreItem for
 * cards and an ItemActionPresenter otherwise. When a row leaves the window, its presenter's
 * pending progress request is cancelled. Each holder keeps only the binding passed to its
 * constructor, leaving the other two null, which is how unbinding finds the right presenter.
 */
package com.brarario.tv.adapter;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.action.GenreItem;
import com.brarario.tv.databinding.GridItemCardBinding;
import com.brarario.tv.databinding.GridViewItemBinding;
import com.brarario.tv.databinding.HlvImageBinding;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.draviren.views.BaseListAdapter;

import java.util.ArrayList;

public class ItemAdapter extends BaseListAdapter {

    /**
     * Layout for non-asset items: 0 selects the image layout, and any other value selects the grid
     * layout.
     */
    private int viewType;
    /**
     * Captured from the parent whenever a holder is created and used to build GenreItem when
     * binding; it stays null until the first holder exists.
     */
    private android.content.Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        unbindViewHolder((ItemViewHolder) holder);
    }

    public ItemAdapter(int viewType) {
        super(new ArrayList<>());
        this.viewType = viewType;
    }

    // Asset items are shown as cards (view type 2), all others use the adapter's own view type.
    @Override
    public int getItemViewType(final int position) {
        return ((Item)getItem(position)).getMetadata().getType().equals("asset") ? 2 : viewType;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        context = parent.getContext();
        // The viewType argument only separates cards from the rest; for non-card rows the field
        // decides the layout, since getItemViewType returns the field for every non-asset item.
        if(viewType == 2){
            GridItemCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.grid_item_card, parent, false);
            viewHolder = new ItemViewHolder(binding);
        }else {
            switch (this.viewType) {
                case 0:
                    HlvImageBinding imageViewBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.hlv_image, parent, false);
                    viewHolder = new ItemViewHolder(imageViewBinding);
                    break;
                default:
                    GridViewItemBinding gridViewBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.gridview_item, parent, false);
                    viewHolder = new ItemViewHolder(gridViewBinding);
                    break;

            }
        }
        return viewHolder;
    }

    public void bindViewHolder(ItemViewHolder viewHolder, int position) {
        // The type is recomputed from the item at this position, so it matches the layout that
        // onCreateViewHolder built for the same type.
        if(getItemViewType(position) == 2){
            viewHolder.cardBinding.setGridItem(new GenreItem(context, (Item) getItem(position)));
        }else{
            switch (viewType) {
                case 0:
                    viewHolder.imageBinding.setItem(new ItemActionPresenter((Item) getItem(position)));
                    break;
                default:
                    viewHolder.gridBinding.setItem(new ItemActionPresenter((Item) getItem(position)));
                    break;
            }
        }
    }

    /**
     * Only one binding is set per holder, so this chain reaches the presenter from the holder's
     * last bind.
     */
    public void unbindViewHolder(final ItemViewHolder viewHolder) {
        if (viewHolder.cardBinding != null) {
            viewHolder.cardBinding.getGridItem().cancelProgressRequest();
        } else if (viewHolder.imageBinding != null) {
            viewHolder.imageBinding.getItem().cancelProgressRequest();
        } else if (viewHolder.gridBinding != null) {
            viewHolder.gridBinding.getItem().cancelProgressRequest();
        }
        // Calls the base class's detach handling directly, because calling this class's override
        // would route back into this method.
        super.onViewDetachedFromWindow(viewHolder);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private HlvImageBinding imageBinding;
        private GridViewItemBinding gridBinding;
        private GridItemCardBinding cardBinding;

        public ItemViewHolder(final GridViewItemBinding binding) {
            super(binding.cardView);
            this.gridBinding = binding;
        }

        public ItemViewHolder(final HlvImageBinding binding) {
            super(binding.cardView);
            this.imageBinding = binding;
        }

        public ItemViewHolder(final GridItemCardBinding binding) {
            super(binding.card);
            this.cardBinding = binding;
        }
    }
}
