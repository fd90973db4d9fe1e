/*
 * Backs one row of the downloads list, built from a DownloadedFile and the Item it carries. The
 * getters supply the title, the expiry text and a formatted duration. Delete asks for
 * confirmation, removes the file and its repository row, and then posts PlayPosition so the list
 * and any open detail view refresh. The audio-only action marks the item and posts it as an
 * ItemRef.
 */
package com.brarario.tv.download;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.DurationFormatter;
import com.brarario.tv.analytics.ItemRef;
import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.repository.VideoRepository;

import org.greenrobot.eventbus.EventBus;

public class DownloadItemViewModel extends BaseObservable {

    private final Context context;
    private final Item item;
    private final DownloadedFile download;

    public DownloadItemViewModel(Context context, DownloadedFile download) {
        this.context = context;
        this.download = download;
        this.item = download.getItem();
    }

    public String getTitle() {
        return item.getName();
    }

    public String getRemainingTime() {
        // The file's time until expiry is passed as the format argument of the remaining_time
        // string.
        return context.getString(R.string.remaining_time, download.getTimeUntilExpiry());
    }

    public String getSizeText() {
        // Despite the getter's name, the text shown is the item's formatted duration.
        return DurationFormatter.formatDuration(item.getDuration());
    }

    public void onDeleteClick(View v) {
        final Context context = v.getContext();
        DialogUtils.createDialogBuilder(context)
                .cancelable(false)
                .title(R.string.dialog_delete_audio_file)
                .positiveText(R.string.dialog_delete_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The row and event follow only a successful file delete; if the delete
                        // fails, the list keeps the entry.
                        if (download.getFile().delete()) {
                            VideoRepository.getInstance(context).delete(download);
                            EventBus.getDefault().post(new PlayPosition(download.getItemId()));
                        }
                        dialog.dismiss();
                    }
                }).negativeText(R.string.dialog_delete_negative).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).build().show();
    }

    public void onAudioOnlyClick(View v) {
        Item audioItem = download.getItem();
        // The item's audio URL is set to the "audio-only" marker and its name gets a suffix before
        // it is posted for playback.
        audioItem.setAudioUrl("audio-only");
        audioItem.setName(audioItem.getName() + " - Audio-Only");
        EventBus.getDefault().post(new ItemRef(audioItem));
    }
}
