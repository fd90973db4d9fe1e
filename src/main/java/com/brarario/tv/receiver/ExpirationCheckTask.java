package com.brarario.tv.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.repository.VideoRepository;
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
				EventBus.getDefault().post(new PlayPosition(downloaded.getItemId()));
			}
		}
	}

	/**
	 * Schedules the check to run now and then once a day. Scheduling again replaces the alarm.
	 *
	 * @param ctx
	 * 		  Current application context
	 */
	public static void schedule(Context ctx) {
		Intent intent = new Intent(ctx, ExpirationCheckTask.class);
		PendingIntent operation = PendingIntent.getBroadcast(ctx, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				AlarmManager.INTERVAL_DAY, operation);
	}
}
