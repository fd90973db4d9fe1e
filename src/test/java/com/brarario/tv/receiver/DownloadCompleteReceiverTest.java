package com.brarario.tv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarario.tv.R;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.analytics.event.AudioDownloadEvent;
import com.brarario.tv.data.model.DownloadReference;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.repository.VideoRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Job 2: the completion broadcast of a queued download, as the system sends it to the receiver
 * that the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCompleteReceiverTest {

    private DownloadsFixture fx;
    private final Item item = DownloadsFixture.item("42", "Sunday Service");

    @Before
    public void setUp() {
        fx = new DownloadsFixture();
    }

    @After
    public void tearDown() {
        fx.close();
    }

    private long queue(int status) {
        ItemDownloader.getInstance(fx.app).enqueueDownload(item);
        ShadowDownloadManager dm = shadowOf((DownloadManager) fx.app.getSystemService(Context.DOWNLOAD_SERVICE));
        long id = ItemRepository.getInstance(fx.app).findAll().get(0).b();
        shadowOf(dm.getRequest(id)).setStatus(status);
        return id;
    }

    private void complete(long downloadId) {
        fx.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int position() {
        for (Object event : fx.events) {
            if (event instanceof ItemPosition && ((ItemPosition) event).getPosition() > 1) {
                return ((ItemPosition) event).getPosition();
            }
        }
        return -1;
    }

    @Test
    public void successStoresTheFileMarksItDownloadedAndTracksIt() {
        long before = Calendar.getInstance().getTimeInMillis();
        long id = queue(DownloadManager.STATUS_SUCCESSFUL);

        complete(id);

        DownloadedFile stored = VideoRepository.getInstance(fx.app).findById(42L);
        assertEquals("Sunday Service", stored.getItem().getName());
        assertTrue(stored.getFilePath(), stored.getFilePath().matches(".*/Download/42_\\d+\\.mp4"));
        assertTrue(stored.getDownloadedDateMillis() >= before);
        assertFalse(ItemRepository.getInstance(fx.app).existsById(id));
        assertEquals(2, position());
        boolean tracked = false;
        for (Object event : fx.events) {
            tracked |= event instanceof AudioDownloadEvent;
        }
        assertTrue(tracked);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failureShowsTheMessageAndMarksItNotDownloaded() {
        long id = queue(DownloadManager.STATUS_FAILED);

        complete(id);

        assertEquals(fx.app.getString(R.string.error_toast_download, "Sunday Service"), ShadowToast.getTextOfLatestToast());
        assertEquals(3, position());
        assertNull(VideoRepository.getInstance(fx.app).findById(42L));
        assertFalse(ItemRepository.getInstance(fx.app).hasItem(item));
    }

    @Test
    public void aDownloadTheManagerNoLongerHasCountsAsFailed() {
        ItemRepository.getInstance(fx.app).save(new DownloadReference(77L, item));

        complete(77L);

        assertEquals(fx.app.getString(R.string.error_toast_download, "Sunday Service"), ShadowToast.getTextOfLatestToast());
        assertEquals(3, position());
        assertFalse(ItemRepository.getInstance(fx.app).existsById(77L));
    }

    @Test
    public void aBroadcastForAnUnknownDownloadDoesNothing() {
        long id = queue(DownloadManager.STATUS_SUCCESSFUL);

        complete(id + 100);

        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(-1, position());
        assertTrue(ItemRepository.getInstance(fx.app).existsById(id));
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
    }
}
