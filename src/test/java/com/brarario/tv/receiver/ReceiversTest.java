/*
 * Drives the download-completion receiver and the daily expiration task under Robolectric, and
 * checks what they leave behind in both repositories, in posted bus events, in toasts and in files
 * on disk. queue() enqueues the item through ItemDownloader and sets the status that the download
 * manager's shadow will report for that request. complete() then sends the completion broadcast
 * and drains the main looper so the receiver's work has finished before anything is asserted. The
 * DownloadsFixture rule supplies the application, pre-stored files of a given age and the bus
 * events that were posted.
 */
package com.brarario.tv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.brarario.tv.R;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.analytics.event.AudioDownloadEvent;
import com.brarario.tv.data.model.DownloadReference;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.repository.VideoRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: the completion broadcast of a queued download, as the system sends it to the receiver
 * that the manifest registers. Job 4: the daily check deletes files older than seven days with
 * their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiversTest {

    /**
     * JUnit applies this rule around every test; tests reach the app, fx.stored and fx.posted
     * through it.
     */
    @Rule
    public final DownloadsFixture fx = new DownloadsFixture();
    /**
     * Id "42" is stored under VideoRepository id 42L on success, so the string id and the numeric
     * lookups below must agree.
     */
    private final Item item = DownloadsFixture.item("42", "Sunday Service");

    /**
     * Takes findAll().get(0), so it assumes the reference row just written is the only one; b() is
     * the download id used to find the shadow request.
     */
    private long queue(int status) {
        ItemDownloader.getInstance(fx.app).enqueueDownload(item);
        long id = ItemRepository.getInstance(fx.app).findAll().get(0).b();
        DownloadManager dm = fx.app.getSystemService(DownloadManager.class);
        // The status set on the request's shadow is what the receiver reads back when the
        // broadcast arrives, which selects the success or failure branch.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
        return id;
    }

    /**
     * The extra carries the id the receiver matches against saved download references.
     */
    private void complete(long downloadId) {
        fx.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // sendBroadcast only queues delivery on the main looper, so without idling the receiver
        // would not have run by the time the assertions are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successStoresTheFileMarksItDownloadedAndTracksIt() {
        long id = queue(DownloadManager.STATUS_SUCCESSFUL);

        complete(id);

        // Success moves the item from the pending references into the video store, keyed by its
        // numeric id.
        DownloadedFile stored = VideoRepository.getInstance(fx.app).findById(42L);
        assertEquals("Sunday Service", stored.getItem().getName());
        // The stored path must end in the Download folder as "<id>_<digits>.mp4", for example
        // 42_1700000000000.mp4.
        assertTrue(stored.getFilePath(), stored.getFilePath().matches(".*/Download/42_\\d+\\.mp4"));
        assertTrue(System.currentTimeMillis() - stored.getDownloadedDateMillis() < 60000);
        assertFalse(ItemRepository.getInstance(fx.app).existsById(id));
        // State 2 is what success posts, against 3 on failure and 1 when the broadcast matched
        // nothing.
        assertEquals(2, fx.posted(ItemPosition.class).getState());
        assertNotNull(fx.posted(AudioDownloadEvent.class));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared outcome of every failed download: a toast naming the item, state 3, the reference row
     * removed and nothing stored.
     */
    private void assertFailed(long id) {
        assertEquals(fx.app.getString(R.string.error_toast_download, "Sunday Service"), ShadowToast.getTextOfLatestToast());
        assertEquals(3, fx.posted(ItemPosition.class).getState());
        assertFalse(ItemRepository.getInstance(fx.app).existsById(id));
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
    }

    @Test
    public void failureShowsTheMessageAndMarksItNotDownloaded() {
        long id = queue(DownloadManager.STATUS_FAILED);
        complete(id);
        assertFailed(id);
    }

    @Test
    public void aDownloadTheManagerNoLongerHasCountsAsFailed() {
        // Saves a reference without enqueuing, so the download manager has no request with id 77
        // and the receiver must treat the missing entry as a failure.
        ItemRepository.getInstance(fx.app).save(new DownloadReference(77L, item));
        complete(77L);
        assertFailed(77L);
    }

    @Test
    public void aBroadcastForAnUnknownDownloadDoesNothing() {
        long id = queue(DownloadManager.STATUS_SUCCESSFUL);

        // Id + 100 matches no saved reference, so the queued row, the store and the toast must all
        // stay untouched.
        complete(id + 100);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, fx.posted(ItemPosition.class).getState());
        assertTrue(ItemRepository.getInstance(fx.app).existsById(id));
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
    }

    @Test
    public void theDailyCheckDeletesExpiredFilesWithTheirRows() throws Exception {
        // Ages are given in minutes: 7*24*60+2 = 10082 is two minutes past seven days, while 8640
        // is six days and must survive.
        DownloadedFile expired = fx.stored(DownloadsFixture.item("1", "Old"), 7 * 24 * 60 + 2);
        DownloadedFile fresh = fx.stored(DownloadsFixture.item("2", "New"), 6 * 24 * 60);

        // Schedules through the alarm manager, then fires the alarm via its shadow, so the task is
        // reached the same way the system would reach it.
        ExpirationCheckTask.schedule(fx.app);
        ShadowAlarmManager alarms = shadowOf(fx.app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(expired.getFile().exists());
        assertNull(VideoRepository.getInstance(fx.app).findById(1L));
        assertTrue(fresh.getFile().exists());
        assertEquals("New", VideoRepository.getInstance(fx.app).findById(2L).getItem().getName());
        // Deleting a file posts a PlayPosition for the removed item, here id 1.
        assertEquals(1L, fx.posted(PlayPosition.class).getItemId());
    }

    @Test
    public void anExpiredRowWhoseFileCannotBeDeletedStays() throws Exception {
        DownloadedFile gone = fx.stored(DownloadsFixture.item("3", "Gone"), 8 * 24 * 60);
        // Removing the file first makes the task's delete fail, which must keep the row and post
        // nothing.
        gone.getFile().delete();

        // Called directly with a null intent; this only passes because the task does not read the
        // intent.
        new ExpirationCheckTask().onReceive(fx.app, null);

        assertEquals(1, VideoRepository.getInstance(fx.app).findAll().size());
        assertNull(fx.posted(PlayPosition.class));
    }
}
