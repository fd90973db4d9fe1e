/*
 * Drives the audio-track download toggle on a detail screen through three bindable values: a
 * label, an enabled flag and a downloaded flag. The constructor seeds them from the VideoConverter
 * cache and queue checks, then registers on the default EventBus. After that, ItemPosition and
 * PlayPosition events keep the values in sync and re-notify the bindings. Flipping the toggle
 * either hands off to startDownload or asks for confirmation before deleting the stored file. That
 * deletion posts a PlayPosition, which returns here through onEvent, and cancelProgressRequest
 * must be called to take this object off the bus.
 */
package com.brarario.tv.detail;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.VideoConverter;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.analytics.ItemRef;
import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.brarario.tv.repository.VideoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioTrackViewModel extends ItemActionPresenter {

    private final Context context;
    private String label;
    /**
     * True only while a stored file for the item is known to exist; onToggle compares the switch
     * state against it.
     */
    private boolean downloaded = false;
    /**
     * False while a download is in progress, so the toggle cannot be flipped again mid-download.
     */
    private boolean enabled = true;

    public AudioTrackViewModel(Context context, Item item) {
        super(item);
        EventBus.getDefault().register(this);
        this.context = context;

        // The cache check runs before the queue check, so an item that is both cached and queued
        // starts out as downloaded and enabled.
        if (VideoConverter.isCached(context, item)) {
            downloaded = true;
            label = resolveString(R.string.video_detail_downloaded_audio_track);
        } else if (VideoConverter.isQueued(context, item)) {
            enabled = false;
            label = resolveString(R.string.video_detail_downloading_audio_track);
        } else {
            label = resolveString(R.string.video_detail_download_audio_track);
        }
    }

    @Override
    public void cancelProgressRequest() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getProgress() {
        return 0;
    }

    public int getDurationVisibility() {
        // Shown only for a non-null, non-empty audio URL; an empty string gives GONE, just as null
        // does.
        return item.getAudioUrl() != null && !item.getAudioUrl().isEmpty()? View.VISIBLE : View.GONE;
    }

    public int getPlayButtonVisibility() {
        return 0;
    }

    public String getDurationText() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void onToggle(CompoundButton button, boolean isChecked) {
        // Acts only when the switch disagrees with the stored flag, so a callback that repeats the
        // current state does nothing. For example, downloaded true and isChecked false leads to
        // the delete dialog.
        if (isDownloaded() != isChecked) {
            if (!isDownloaded()) {
                startDownload(button.getContext());
            } else {
                deleteAudioFile();
            }
        }
    }

    private void deleteAudioFile() {
        // The lookup parses the item id as a long, so a non-numeric id throws here before any
        // dialog appears. A missing row gives null, which the positive callback checks.
        final DownloadedFile file = VideoRepository.getInstance(context).findById(Long.parseLong(item.getId()));
        DialogUtils.createDialogBuilder(context)
                .title(R.string.dialog_delete_audio_file)
                .positiveText(R.string.dialog_delete_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The repository row is removed and PlayPosition posted only when the file
                        // itself was deleted; a failed delete just closes the dialog with the
                        // state unchanged.
                        if (file != null && file.getFile().delete()) {
                            VideoRepository.getInstance(context).delete(file);
                            EventBus.getDefault().post(new PlayPosition(file.getItemId()));
                        }
                        dialog.dismiss();
                    }
                }).negativeText(R.string.dialog_delete_negative).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Cancelling leaves all flags as they were and only re-notifies a bound property
                // before closing.
                notifyPropertyChanged(9);
                dialog.dismiss();
            }
        }).build().show();
    }

    @Subscribe
    public void onEvent(ItemPosition event) {
        // Ids are compared ignoring case. A state outside 1 to 3 leaves the fields untouched but
        // still fires the three notifications below.
        if (event.getItem().getId().equalsIgnoreCase(getItem().getId())) {
            // 1: downloading, 2: downloaded, 3: not downloaded
            switch (event.getState()) {
                case 1:
                    label = resolveString(R.string.video_detail_downloading_audio_track);
                    downloaded = false;
                    enabled = false;
                    break;
                case 2:
                    label = resolveString(R.string.video_detail_downloaded_audio_track);
                    downloaded = true;
                    enabled = true;
                    break;
                case 3:
                    label = resolveString(R.string.video_detail_download_audio_track);
                    downloaded = false;
                    enabled = true;
                    break;
            }

            notifyPropertyChanged(3);
            notifyPropertyChanged(9);
            notifyPropertyChanged(2);
        }
    }

    @Subscribe
    public void onEvent(PlayPosition event) {
        // The event's numeric item id is compared with the parsed string id. A match means the
        // file was removed, so the values reset to the not-downloaded label, enabled and not
        // downloaded.
        if (event.getItemId() == Long.parseLong(getItem().getId())) {
            label = resolveString(R.string.video_detail_download_audio_track);
            enabled = true;
            downloaded = false;
            notifyPropertyChanged(3);
            notifyPropertyChanged(9);
            notifyPropertyChanged(2);
        }
    }

    private String resolveString(int resId) {
        return context.getString(resId);
    }

    public void onDownloadClick(View v) {
        // Posts the whole item for whichever subscriber handles download requests; no local state
        // changes until an ItemPosition event arrives.
        EventBus.getDefault().post(new ItemRef(item));
    }
}
