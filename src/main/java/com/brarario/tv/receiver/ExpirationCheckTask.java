package com.brarario.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.storage.VideoRepository;
import com.brightcove.a.b_2;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Identifies and deletes expired AudioRendition.
 */
public class ExpirationCheckTask extends BroadcastReceiver {

	/**
	 * Runs in onReceive, on the main thread.
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {
		b_2.a("ExpirationCheckTask: onReceive - Doing bg job");
		//get all downloaded files
		List<DownloadedFile> downloads = VideoRepository.getInstance(ctx).findAll();

		for (DownloadedFile downloaded : downloads) {
			//if file on disk is expired, delete
			if (downloaded.isExpired() && downloaded.getFile().delete()) {
				b_2.a("ExpirationCheckTask: onReceive - Deleted AudioRendition");
				VideoRepository.getInstance(ctx).delete(downloaded);
				EventBus.getDefault().c(new PlayPosition(downloaded.getItemId()));
			}
		}
	}

	/**
	 * Does not schedule anything.
	 *
	 * @param ctx
	 * 		  Current application context
	 */
	public static void schedule(Context ctx) {
	}
}
