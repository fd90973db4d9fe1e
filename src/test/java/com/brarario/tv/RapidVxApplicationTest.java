/*
 * Robolectric test of application start-up. It clears five static singletons by reflection, so
 * that a second onCreate has to build them all again. It then checks that onCreate initializes
 * Fabric and the reference watcher, subscribes handlers for HitParams and ItemPosition on the
 * default bus, creates the progress manager and schedules an alarm. A failed check points at the
 * component whose start-up broke.
 */
package com.brarario.tv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.analytics.ItemPosition;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.network.videocloud.VideoProgressManager;
import com.brarario.tv.startup.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application from the manifest, started as the system would. */
@RunWith(RobolectricTestRunner.class)
public class RapidVxApplicationTest {

    @Test
    public void startStartsTheComponents() throws Exception {
        // Singletons outlive earlier tests of the run: drop them, then start the app again.
        Class<?>[] owners = {Fabric.class, EventBus.class, AnalyticsTracker.class, ItemDownloader.class,
                VideoProgressManager.class};
        // Each name is the private static field that holds the singleton of the class at the same
        // index. A renamed field makes getDeclaredField throw NoSuchFieldException, which fails
        // the test.
        String[] names = {"singleton", "defaultInstance", "instance", "instance", "instance"};
        for (int i = 0; i < owners.length; i++) {
            Field field = owners[i].getDeclaredField(names[i]);
            field.setAccessible(true);
            // The target is null because the fields are static; the null value clears them, so
            // onCreate creates fresh instances.
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();

        // Robolectric has already created the application before the test, so this is a second
        // onCreate, run against the cleared singletons.
        app.onCreate();

        assertTrue(Fabric.isInitialized());
        assertNotNull(RapidVxApplication.getComponents(app).getRefWatcher());
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(HitParams.class));
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(ItemPosition.class));
        assertNotNull(VideoProgressManager.getInstance());
        // Passes only if onCreate scheduled at least one alarm with the AlarmManager.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
