package com.brarario.tv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.brarario.tv.analytics.PlayPosition;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.repository.VideoRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job 4: the daily check deletes files older than seven days together with their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpirationCheckTaskTest {

    private DownloadsFixture fx;

    @Before
    public void setUp() {
        fx = new DownloadsFixture();
    }

    @After
    public void tearDown() {
        fx.close();
    }

    @Test
    public void theDailyCheckDeletesExpiredFilesWithTheirRows() throws Exception {
        DownloadedFile expired = fx.stored(DownloadsFixture.item("1", "Old"), 7 * 24 * 60 + 2);
        DownloadedFile fresh = fx.stored(DownloadsFixture.item("2", "New"), 6 * 24 * 60);

        ExpirationCheckTask.schedule(fx.app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) fx.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(expired.getFile().exists());
        assertNull(VideoRepository.getInstance(fx.app).findById(1L));
        assertTrue(fresh.getFile().exists());
        assertEquals("New", VideoRepository.getInstance(fx.app).findById(2L).getItem().getName());
        assertEquals(1, fx.events.size());
        assertEquals(1L, ((PlayPosition) fx.events.get(0)).getPosition());
    }

    @Test
    public void anExpiredRowWhoseFileCannotBeDeletedStays() throws Exception {
        DownloadedFile gone = fx.stored(DownloadsFixture.item("3", "Gone"), 8 * 24 * 60);
        gone.getFile().delete();

        new ExpirationCheckTask().onReceive(fx.app, null);

        assertEquals(1, VideoRepository.getInstance(fx.app).findAll().size());
        assertTrue(fx.events.isEmpty());
    }
}
