/*
 * Shows an in-app chooser of apps that accept a plain-text share of a URL, then launches the one
 * tapped. share builds an ACTION_SEND intent, showChooser lists matching activities in a
 * MaterialDialog through ShareAdapter, and a tap dismisses the dialog, tells the optional listener
 * and starts the chosen app.
 */
package com.brarario.tv.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;

import java.util.List;

public class ShareHelper {
    protected Context context;
    protected Intent intent;
    private MaterialDialog dialog;
    protected ShareAdapter adapter;
    private int titleResId;
    private OnAppSelectedListener listener;

    /**
     * Returns this for chaining; the listener is read only when an app is tapped.
     */
    public ShareHelper setListener(final OnAppSelectedListener listener){
        this.listener = listener;
        return this;
    }

    public void share(final Context context, String url) {
        this.context = context;
        titleResId = R.string.share_via;

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,url);
        showChooser();
    }

    private void showChooser() {
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        adapter = new ShareAdapter(context, resolveInfos.toArray(), new ShareAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int pos) {
                // dialog is assigned after the adapter is built but before any row can be tapped,
                // so it is set by the time this runs.
                dialog.dismiss();

                ResolveInfo info = (ResolveInfo) adapter.getItem(pos);
                if (listener != null) listener.onAppSelected(info);

                // A copy keeps the shared intent free of the class name for later shares.
                Intent shareIntent = new Intent(intent);
                // Naming the package and activity sends the share straight to the chosen app.
                shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                context.startActivity(shareIntent);
            }
        });

        dialog = new MaterialDialog.Builder(context)
                .title(titleResId)
                .items(new CharSequence[0])
                .adapter(adapter, null)
                .show();
    }

    public interface OnAppSelectedListener {
        void onAppSelected(ResolveInfo info);
    }
}
