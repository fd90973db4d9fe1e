/*
 * Shows one season's episodes as a list in which at most one row is selected at a time.
 * createItemHolder inflates a row binding and keeps the parent's Resources. bindItemHolder wraps
 * each item in a fresh EpisodeViewModel, hides the divider under the last row and installs a click
 * handler. The selected field lets a click on another row clear the old row before marking itself.
 */
package com.brarario.tv.episode;

import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.databinding.EpisodeBinding;
import com.brarario.tv.data.model.Item;
import com.draviren.views.BaseListAdapter;

import java.util.ArrayList;

public class EpisodeAdapter extends BaseListAdapter  {

    /**
     * Taken from the parent in createItemHolder and passed to every view model in bindItemHolder,
     * which relies on RecyclerView creating a holder before it binds one.
     */
    private Resources resources;
    /**
     * View model of the selected row, or null when no row is selected.
     */
    private EpisodeViewModel selected = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((EpisodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public EpisodeAdapter() {
        super(new ArrayList<Item>());
    }

    public EpisodeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        resources = parent.getResources();
        EpisodeBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.episode, parent, false);
        return new EpisodeViewHolder(binding);
    }

    public void bindItemHolder(EpisodeViewHolder holder, int position) {
        final EpisodeBinding binding = holder.binding;

        final EpisodeViewModel viewModel = new EpisodeViewModel((Item) getItem(position), resources);
        binding.setEpisode(viewModel);

        // Only the last row drops its divider: with 5 items, position 4 gets GONE and positions 0
        // to 3 get VISIBLE. VISIBLE must be set again because a recycled holder may last have been
        // the final row.
        if(position == getItemCount() - 1) {
            binding.divider.setVisibility(View.GONE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewModel.isSelected()) {
                    viewModel.applySelection(false);
                    selected = null;
                } else {
                    viewModel.applySelection(true);
                    if (selected != null) {
                        selected.applySelection(false);
                    }
                    selected = viewModel;
                }
            }
        });
    }

    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private EpisodeBinding binding;
        public EpisodeViewHolder(EpisodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
