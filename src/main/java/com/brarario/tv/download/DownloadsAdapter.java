/*
 * Adapts a list of DownloadedFile to RecyclerView rows, starting from an empty ArrayList until
 * setItems fills it. onCreateViewHolder inflates a download_item binding and also stores the
 * parent's context. onBindViewHolder then uses that stored context to build a
 * DownloadItemViewModel for the row's file. RecyclerView creates a holder before binding it, so
 * the context is set by the time it is used.
 */
package com.brarario.tv.download;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.databinding.DownloadItemBinding;
import com.draviren.views.BaseListAdapter;

import java.util.ArrayList;

public class DownloadsAdapter extends BaseListAdapter<DownloadedFile, DownloadsAdapter.DownloadViewHolder> {

    private Context context;

    public DownloadsAdapter() {
        super(new ArrayList<DownloadedFile>());
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        DownloadItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.download_item, parent, false);
        return new DownloadViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        // Each bind creates a new view model, so a recycled row never keeps the previous file's
        // state.
        holder.binding.setItem(new DownloadItemViewModel(context, getItem(position)));
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so every bind can swap in a new view model without inflating the layout again.
         */
        private final DownloadItemBinding binding;

        public DownloadViewHolder(DownloadItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
