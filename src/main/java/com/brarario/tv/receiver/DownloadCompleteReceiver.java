/*
 * Reacts to the system download manager finishing a download. The download id from the broadcast
 * is looked up in ItemRepository, and only known ids are handled. Their record is removed before
 * the download manager is asked for the outcome. A successful download is stored in
 * VideoRepository with its local file path and the time, and ItemPosition and AudioDownloadEvent
 * are posted. A failure, or a download the manager no longer lists, shows an error dialog and
 * posts ItemPosition with 3.
 */
package com.brarario.tv.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.brarario.tv.R;
import com.brarario.tv.adapters.DialogUtils;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.analytics.event.AudioDownloadEvent;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.startup.AnalyticsTracker;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.repository.VideoRepository;
import com.brightcove.a.b_2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		// Notification clicks are matched but do nothing, and any other action is ignored.
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equalsIgnoreCase(action)) {
			handleDownloadComplete(ctx, intent);
		} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equalsIgnoreCase(action)) {
		}
	}

	private void handleDownloadComplete(Context ctx, Intent intent) {
		AnalyticsTracker.getInstance(ctx);

		// Retrieve download ID
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

		// Only handle downloads recorded in the local repository
		if (ItemRepository.getInstance(ctx).existsById(downloadId)) {
			Item item = ItemRepository.getInstance(ctx).findById(downloadId).getItem();

			// The record is removed whatever the outcome, so a second broadcast for the same id is
			// ignored.
			ItemRepository.getInstance(ctx).deleteById(downloadId);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);

			DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = dm.query(query);

			if (cursor != null && cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// Any other status, such as pending or paused, only closes the cursor after the
				// record was already deleted.
				switch (status) {
				case DownloadManager.STATUS_SUCCESSFUL:
					String filePath = getFilePath(cursor);
					b_2.a("Downloaded AudioRendition: " + filePath);

					saveDownload(ctx, item, filePath);
					// ItemPosition is posted with 2 on success and with 3 on both failure paths.
					EventBus.getDefault().post(new ItemPosition(item, 2));
					EventBus.getDefault().post(new AudioDownloadEvent(item));
					break;
				case DownloadManager.STATUS_FAILED:
					DialogUtils.showDialogMessage(ctx, ctx.getString(R.string.error_toast_download, item.getName()),
							null);
					EventBus.getDefault().post(new ItemPosition(item, 3));
					break;
				}
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
				DialogUtils.showDialogMessage(ctx, ctx.getString(R.string.error_toast_download, item.getName()),
						null);
				EventBus.getDefault().post(new ItemPosition(item, 3));
			}
		}
	}

	private String getFilePath(Cursor cursor) {
		String fileName;
		String string = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		if (string != null) {
			File rendition = new File(Uri.parse(string).getPath());
			fileName = rendition.getAbsolutePath();
		} else {
			fileName = null;
		}
		return fileName;
	}

	/**
	 * Save download information to local repository
	 *
	 * @param item
	 *            Related item
	 * @param filePath
	 *            Location of the downloaded file
	 */
	private void saveDownload(Context ctx, Item item, String filePath) {
		// The saved time is the current clock in milliseconds.
		DownloadedFile downloadedFile = new DownloadedFile(item, filePath, Calendar.getInstance().getTimeInMillis());
		VideoRepository.getInstance(ctx).save(downloadedFile);

	}
}
