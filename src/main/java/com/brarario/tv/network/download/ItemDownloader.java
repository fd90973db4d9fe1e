/*
 * Queues audio downloads through Android's DownloadManager and records each queued one in
 * ItemRepository, so a repeated request for the same item is refused. One shared instance
 * registers itself on the default EventBus, and any ItemPosition event with state 0 goes to
 * onEvent and then to enqueueDownload. Before it enqueues, it posts an ItemPosition with state 1.
 * It then builds a request for the item's audio URL that saves into the app's external Downloads
 * directory, and stores a DownloadReference with the id it gets back. Items that are already
 * recorded or cached show a message dialog instead.
 */
package com.brarario.tv.network.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.brarario.tv.R;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.adapters.VideoConverter;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.data.model.DownloadReference;
import com.brarario.tv.data.model.Item;
import com.brightcove.a.b_2;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Downloader class is a wrapper service that handles all download requests and records
 * each queued download
 *
 */
public class ItemDownloader {
    private static ItemDownloader instance = null;
    private DownloadManager downloadManager;
    private Context context;

    private ItemDownloader(Context context) {
        super();
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        EventBus.getDefault().register(this);
    }

    /**
     * The instance keeps the context from its first call; the context passed on later calls is
     * ignored.
     */
    public static ItemDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ItemDownloader(context);
        }
        return instance;
    }

    /**
     * Synchronized so that the check-then-record sequence runs for one item at a time. An item
     * with a null or empty audio URL is skipped with no dialog and no record.
     */
    public synchronized void enqueueDownload(Item item) {
        if (!isQueued(item) && !VideoConverter.isCached(this.context, item)) {
            if (item.getAudioUrl() != null && !item.getAudioUrl().isEmpty()) {
                // onEvent enqueues only for state 0, so this ItemPosition with state 1 never
                // leads back into enqueueDownload here.
                EventBus.getDefault().post(new ItemPosition(item, 1));

                Uri uri = Uri.parse(item.getAudioUrl());
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(context.getString(R.string.app_name));
                request.setDescription(item.getName());

                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setVisibleInDownloadsUi(false);
                // The timestamp in the file name gives each enqueue its own file, even for the
                // same item id.
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, buildFileName(item));

                b_2.a("Downloading AudioRendition: " + item);

                // The id returned here identifies the download to DownloadManager and is saved
                // with the item.
                long downloadId = this.downloadManager.enqueue(request);

                // track queued downloads
                DownloadReference reference = new DownloadReference(downloadId, item);
                ItemRepository.getInstance(this.context).save(reference);
            }
        } else {
            DialogUtils.showMessageWithListener(this.context, R.string.item_downloading_or_downloaded, null);
        }
    }

    /**
     * True once a DownloadReference for the item has been saved, so the item can be enqueued only
     * once.
     */
    public boolean isQueued(Item item) {
        return ItemRepository.getInstance(this.context).hasItem(item);
    }

    /**
     * Only state 0 starts a download; every other state is ignored.
     */
    @Subscribe
    public void onEvent(ItemPosition event) {
        if (event.getState() == 0) {
            enqueueDownload(event.getItem());
        }
    }

    /**
     * Joins the item id, the current time in milliseconds and ".mp4". For example, id 42 at a
     * clock reading of 1000 gives "42_1000.mp4".
     */
    private String buildFileName(Item item) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(item.getId()).append("_").append(Calendar.getInstance().getTimeInMillis()).append(".mp4");
        return fileName.toString();
    }
}
