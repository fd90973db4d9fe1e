package com.brarario.tv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.network.videocloud.VideoProgressManager;
import com.brarario.tv.startup.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application from the manifest, started by Robolectric as the system would. */
@RunWith(RobolectricTestRunner.class)
public class RapidVxApplicationTest {

    @Test
    public void startStartsTheComponents() {
        Application app = RuntimeEnvironment.getApplication();
        AppComponents components = RapidVxApplication.getComponents(app);

        assertTrue(Fabric.isInitialized());
        assertNotNull(components.getRefWatcher());
        assertNotNull(components.getRetrofit());
        assertNotNull(UserSession.getInstance());
        assertTrue(EventBus.getDefault().isRegistered(AnalyticsTracker.getInstance(app)));
        assertTrue(EventBus.getDefault().isRegistered(ItemDownloader.getInstance(app)));
        assertNotNull(VideoProgressManager.getInstance());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
