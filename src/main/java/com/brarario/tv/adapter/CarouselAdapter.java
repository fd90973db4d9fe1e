/*
 * Pager adapter that shows one carousel page per Item, binding each page's layout to a
 * HomeAssetItem view model built from that item.
 */
package com.brarario.tv.adapter;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.databinding.CarouselItemBinding;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.home.HomeAssetItem;
import com.draviren.views.LayoutPagerAdapter;

import java.util.List;

public class CarouselAdapter extends LayoutPagerAdapter {

    private List<Item> items;

    public CarouselAdapter(final Context context) {
        super(context, R.layout.carousel_item, 0);
    }

    /**
     * Replacing the list and notifying makes the pager rebuild its pages; a null list shows no
     * pages because getCount then returns 0.
     */
    public void setItems(final List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected void initPage(final ViewGroup page, final int position) {

        final Item item = items.get(position);
        // A new view model is made each time a page is initialised, so nothing is shared between
        // pages.
        final HomeAssetItem homeAssetItem = new HomeAssetItem(item);
        CarouselItemBinding binding = DataBindingUtil.bind(page);
        binding.setViewModel(homeAssetItem);

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

}
