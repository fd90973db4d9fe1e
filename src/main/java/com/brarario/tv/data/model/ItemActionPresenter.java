package com.brarario.tv.data.model;

import android.databinding.BaseObservable;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;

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

import rx.Subscriber;
import rx.Subscription;

/**
 * Action presenter for Items
 */
public class ItemActionPresenter extends BaseObservable {
    protected Item item;
    private int progressMillis = 0;
    private int progressPercent;
    private int progressVisibility;
    private Subscription progressSubscription;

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

    public String getPosterUrl() {
        return item.getImages() != null ? item.getImages().getPoster() : null;
    }

    public String getThumbnailUrl() {
        return item.getImages() != null ? item.getImages().getThumbnail() : null;
    }

    public String getDisplayTitle() {
        return item.getName();
    }

    public String getFormattedDuration() {
        return DurationFormatter.formatDuration(item.getDuration());
    }

    /**
     * Requests for video progress information from the API
     */
    public void loadVideoProgress() {
        // Only the percent is reset here. progressMillis and progressVisibility keep their old
        // values until the new callback arrives.
        progressPercent = 0;
        progressSubscription = VideoProgressManager
                .getInstance()
                .fetchVideoProgress(item.getId(), new VideoProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        progressMillis = progress;
                        b_2.a("getVideoProgress Done: " + item.getName() + " Progress: " + progress);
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
            progressSubscription.unsubscribe();
        }
    }

    private void updatePercentWatched() {
        b_2.a("calculatePercentWatched: " + item.getName() + " Progress: " + progressMillis + " Duration: " + item.getDuration());
        // Integer math truncates: 90 seconds of a 600-second item gives 15, while 5 seconds gives
        // 0 and makes progressVisibility GONE. A zero duration yields 0 instead of dividing by
        // zero.
        progressPercent = item.getDuration() != 0 ? progressMillis * 100 / item.getDuration() : 0;
        notifyPropertyChanged(12);
    }

    public int getProgress() {
        return progressPercent;
    }

    private void updateProgressVisibility() {
        // Any progress under 1% rounds to zero percent and so counts as unwatched.
        progressVisibility = getProgress() != 0 ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(13);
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
            case ConnectivityManager.TYPE_MOBILE:
                // on mobile data the user is asked before downloading
                new MaterialDialog.Builder(context).cancelable(false)
                        .title(R.string.dialog_download_on_mobile_audio_file).positiveText(R.string.dialog_download_on_mobile_positive)
                        .positiveColorRes(R.color.white).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Confirming posts the same ItemPosition event as the no-prompt case
                        // below. Declining only closes the dialog.
                        EventBus.getDefault().post(new ItemPosition(item, 0));
                        dialog.dismiss();
                    }
                }).negativeText(R.string.dialog_download_on_mobile_negative)
                        .negativeColorRes(R.color.white).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
                break;
            case ConnectivityManager.TYPE_WIFI:
                EventBus.getDefault().post(new ItemPosition(this.item, 0));
                break;
            // Any network type other than mobile or Wi-Fi is treated as no connection.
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
        EventBus.getDefault().post(new ItemWrapper(item));
    }

    /**
     * Called when the user presses the share button
     * @param v the view that will request sharing the item
     */
    public void onShareClick(View v) {
        // The share hit is posted before the short URL is requested, so it is recorded even when
        // the request fails.
        EventBus.getDefault().post(new HitParams("Share", null));
        Context context = v.getContext();
        requestShortUrl(context, new ShareLinkCallback(context));
    }

    private void requestShortUrl(final Context context, Subscriber<VideoUrlResponse> callback) {
        // The request uses the subscribe and observe schedulers taken from the application's
        // components.
        RapidVxApplication.getComponents(context).getRetrofit().create(ApiService.class)
                .getShortenURL(item.getId(), buildShortenRequestBody())
                .subscribeOn(RapidVxApplication.getComponents(context).getSubscribeScheduler())
                .observeOn(RapidVxApplication.getComponents(context).getObserveScheduler())
                .subscribe(callback);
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
     * Stores the short URL from the response and shares it on completion, which also serves the
     * error path, so a missing or empty URL ends in the error dialog.
     */
    private class ShareLinkCallback extends Subscriber<VideoUrlResponse> {
        private final Context context;
        private MaterialDialog progressDialog;
        private String shortUrl;

        public ShareLinkCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onStart() {
            super.onStart();
            progressDialog = DialogUtils.buildDialog(context,
                    context.getString(R.string.get_shorten_url_title),
                    context.getString(R.string.get_shorten_url_content));
            progressDialog.show();
        }

        @Override
        public void onCompleted() {
            // The dialog is cleared after dismissal so a repeated onCompleted call does not dismiss it
            // twice.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (shortUrl == null || shortUrl.isEmpty()) {
                DialogUtils.createDialogBuilder(context)
                        .title(R.string.share_error_title)
                        .content(R.string.share_error_content)
                        .cancelable(false)
                        .positiveText(R.string.dialog_ok).show();
            } else {
                // share_message must take two string arguments, the title first and the short URL
                // second.
                new ShareHelper().setListener(new ShareHelper.OnAppSelectedListener() {
                    @Override
                    public void onAppSelected(ResolveInfo appInfo) {
                        String className = appInfo.loadLabel(context.getPackageManager()).toString();
                        EventBus.getDefault().post(new ItemLabel(className, item));
                    }
                }).share(context, String.format(context.getString(R.string.share_message), getTitle(), shortUrl));
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors reuse the completion path. Unless a URL was already stored, the share error
            // dialog appears.
            onCompleted();
        }

        @Override
        public void onNext(VideoUrlResponse videoUrlResponse) {
            // Only stores the URL; sharing waits for onCompleted.
            this.shortUrl = videoUrlResponse.getUrl();
        }
    }

}
