package com.brarario.tv.data.model;

import android.a.a_2;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import c.g_2;
import c.h_2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.RapidVxApplication;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.DurationFormatter;
import com.brarario.tv.adapters.NetworkUtils;
import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.analytics.ItemLabel;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.network.ApiService;
import com.brarario.tv.network.videocloud.VideoProgressCallback;
import com.brarario.tv.network.videocloud.VideoProgressManager;
import com.brarario.tv.share.ShareHelper;
import com.brightcove.a.b_2;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action presenter for Items
 */
public class ItemActionPresenter extends a_2 {
    protected Item item;
    private int progressSeconds = 0;
    private int progressPercent;
    private int progressVisibility;
    private h_2 progressSubscription;

    /**
     * Instantiates new ItemActionPresenter
     * @param item the Item to be presented
     */
    public ItemActionPresenter(Item item) {
        this.item = item;
        // A progress request starts as soon as the presenter is built, before any view binds to
        // it. cancelProgressRequest is the only way this class stops it.
        loadVideoProgress();
    }

    public Item getItem() {
        return item;
    }

    public String getTitle() {
        return item.getName();
    }

    public String getSubtitle() {
        return item.getDescription();
    }

    public String getCategoryName() {
        return item.getCategory().getName();
    }

    public String getCategoryId() {
        return item.getCategory().getId();
    }

    public String getDisplayTitle() {
        // Falls back to the item name when there is no display info or its title is empty.
        return item.getDisplayInfo() != null && !TextUtils.isEmpty(item.getDisplayInfo().getTitle()) ? item.getDisplayInfo().getTitle() : item.getName();
    }

    public String getFormattedDuration() {
        return DurationFormatter.formatDuration(item.getDuration());
    }

    /**
     * Requests for video progress information from the API
     */
    public void loadVideoProgress() {
        // Only the percent is reset here. progressSeconds and progressVisibility keep their old
        // values until the new callback arrives.
        progressPercent = 0;
        progressSubscription = VideoProgressManager
                .getInstance()
                .fetchVideoProgress(item.getId(), new VideoProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        progressSeconds = progress;
                        b_2.a("getVideoProgress Done: " + item.getName() + " Progress: " + progress, new Object[0]);
                        // The percent must be computed before visibility, because visibility reads
                        // it.
                        updatePercentWatched();
                        updateProgressVisibility();
                    }
                });
    }

    /**
     * Cancels the request for video progress information from the API
     */
    public void cancelProgressRequest() {
        if (progressSubscription != null) {
            progressSubscription.b_();
        }
    }

    private void updatePercentWatched() {
        b_2.a("calculatePercentWatched: " + item.getName() + " Progress: " + progressSeconds + " Duration: " + item.getDuration(), new Object[0]);
        // Integer math truncates: 90 seconds of a 600-second item gives 15, while 5 seconds gives
        // 0 and makes progressVisibility GONE. A zero duration yields 0 instead of dividing by
        // zero.
        progressPercent = item.getDuration() != 0 ? progressSeconds * 100 / item.getDuration() : 0;
        a(12);
    }

    public int getPercentWatched() {
        return progressPercent;
    }

    private void updateProgressVisibility() {
        // Any progress under 1% rounds to zero percent and so counts as unwatched.
        progressVisibility = getPercentWatched() != 0 ? View.VISIBLE : View.GONE;
        a(13);
    }

    public int getProgressVisibility() {
        return progressVisibility;
    }

    public String getExtraInfo() {
        return "";
    }

    /**
     * Called when the user presses the download button
     * @param v the view that will request the download
     */
    public void onDownloadClick(View v) {
        startDownload(v.getContext());
    }

    protected void startDownload(Context context) {
        switch (NetworkUtils.getNetworkType(context)) {
            case 0:
                // on mobile data the user is asked before downloading
                new MaterialDialog.Builder(context).a(false)
                        .a(R.string.dialog_download_on_mobile_audio_file).e(R.string.dialog_download_on_mobile_positive)
                        .f(R.color.white).a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Confirming posts the same ItemPosition event as the no-prompt case
                        // below. Declining only closes the dialog.
                        EventBus.a().c(new ItemPosition(item, 0));
                        dialog.dismiss();
                    }
                }).h(R.string.dialog_download_on_mobile_negative)
                        .g(R.color.white).b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).b().show();
                break;
            case 1:
                EventBus.a().c(new ItemPosition(this.item, 0));
                break;
            // Any network type other than 0 or 1 is treated as no connection.
            default:
                DialogUtils.showMessageWithListener(context, R.string.dialog_download_connection_error_toast, null);
                break;
        }
    }

    /**
     * Called when the user presses the play button
     * @param v the view that will request playing the item
     */
    public void onPlayClick(View v) {
        EventBus.a().c(new ItemWrapper(item));
    }

    /**
     * Called when the user presses the share button
     * @param v the view that will request sharing the item
     */
    public void onShareClick(View v) {
        // The share hit is posted before the short URL is requested, so it is recorded even when
        // the request fails.
        EventBus.a().c(new HitParams("Share", null));
        Context context = v.getContext();
        requestShortUrl(context, new ShareLinkCallback(context));
    }

    private void requestShortUrl(final Context context, g_2<VideoUrlResponse> callback) {
        // The request uses the subscribe and observe schedulers taken from the application's
        // components.
        RapidVxApplication.getComponents(context).getRetrofit().create(ApiService.class)
                .getShortenURL(item.getId(), buildShortenRequestBody())
                .a(RapidVxApplication.getComponents(context).getSubscribeScheduler())
                .b(RapidVxApplication.getComponents(context).getObserveScheduler())
                .b(callback);
    }

    private RequestBody buildShortenRequestBody() {
        JSONObject obj = new JSONObject();
        try {
            // If converting the tags throws, name is not added either, and the body may be sent as
            // an empty object.
            JSONArray tagsArray = new JSONArray(item.getTags());
            obj.put("tags", tagsArray);
            obj.put("name", item.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as JSON whatever happened above; the exception is only printed.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
    }

    /**
     * Stores the short URL from the response and shares it when a_ runs. a_ also serves the error
     * path, so a missing or empty URL ends in the error dialog.
     */
    private class ShareLinkCallback extends g_2<VideoUrlResponse> {
        private final Context context;
        private MaterialDialog progressDialog;
        private String shortUrl;

        public ShareLinkCallback(Context context) {
            this.context = context;
        }

        @Override
        public void a() {
            super.a();
            progressDialog = DialogUtils.buildDialog(context,
                    context.getString(R.string.get_shorten_url_title),
                    context.getString(R.string.get_shorten_url_content));
            progressDialog.show();
        }

        @Override
        public void a_() {
            // The dialog is cleared after dismissal so a repeated a_ call does not dismiss it
            // twice.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (shortUrl == null || shortUrl.isEmpty()) {
                DialogUtils.createDialogBuilder(context)
                        .a(R.string.share_error_title)
                        .b(R.string.share_error_content)
                        .a(false)
                        .e(R.string.dialog_ok).c();
            } else {
                // share_message must take two string arguments, the title first and the short URL
                // second.
                new ShareHelper().setListener(new ShareHelper.OnAppSelectedListener() {
                    @Override
                    public void onAppSelected(ResolveInfo appInfo) {
                        String className = (String) appInfo.loadLabel(context.getPackageManager());
                        EventBus.a().c(new ItemLabel(className, item));
                    }
                }).share(context, String.format(context.getString(R.string.share_message), getTitle(), shortUrl));
            }
        }

        @Override
        public void a(Throwable e) {
            // Errors reuse the completion path. Unless a URL was already stored, the share error
            // dialog appears.
            a_();
        }

        @Override
        public void a(VideoUrlResponse videoUrlResponse) {
            // Only stores the URL; sharing waits for a_.
            this.shortUrl = videoUrlResponse.getUrl();
        }
    }

}
