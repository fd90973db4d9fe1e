/*
 * Feeds a RecyclerView with one row per app, showing the app's label and icon, and reports taps by
 * list position. The items array is expected to hold ResolveInfo objects, cast when a row is
 * bound. Each view holder keeps its adapter and forwards clicks to the adapter's listener, which
 * can look the item up with getItem.
 */
package com.brarario.tv.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarario.tv.R;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private int layoutId = R.layout.share_list_item;
    private Object[] items;
    private OnItemClickListener listener;
    public static class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logoView;
        private TextView titleView;
        private final ShareAdapter adapter;

        public ShareViewHolder(final View itemView, final ShareAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            logoView = itemView.findViewById(R.id.share_app_logo);
            titleView = itemView.findViewById(R.id.share_app_title);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(final View v) {
            // The position comes from getAdapterPosition, which gives RecyclerView.NO_POSITION
            // (-1) while the row is not bound to data.
            adapter.listener.onItemSelected(getAdapterPosition());
        }
    }
    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    public ShareAdapter(final Context context,
                        final Object[] items,
                        final OnItemClickListener listener
    ) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The inflater comes from the given context, so inflated rows use that context's theme.
        inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(layoutId, parent, false);
        return new ShareViewHolder(itemView, this);
    }
    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        // Label and icon belong to the application that owns the matched activity and are loaded
        // through the package manager on every bind.
        holder.titleView.setText(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        holder.logoView.setImageDrawable(((ResolveInfo) items[position]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
    }
    @Override
    public int getItemCount() {
        // The items array must not be null; its length is the row count.
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }
}
