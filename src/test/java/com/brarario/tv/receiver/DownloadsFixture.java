/*
 * Gives each download test fresh ItemDownloader, ItemRepository and VideoRepository singletons and
 * records every event posted on the default EventBus. before() clears each class's static instance
 * field by reflection, first taking an old instance off the bus, then recreates the downloader and
 * registers this rule. Tests then open home screens with home(), store files with stored() and
 * query the recorded events with posted(). after() ends every home screen and unregisters the
 * rule.
 */
package com.brarario.tv.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.repository.VideoRepository;
import com.brarario.tv.ui.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rule of the download tests: fresh singletons on the test's own files folder, items, stored
 * files, home screens, and a recorder of what is posted on the bus.
 */
public class DownloadsFixture extends ExternalResource {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every event in the order it was posted; posted() reads from here.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Kept so that after() can end each home screen.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        for (Class<?> c : new Class<?>[]{ItemDownloader.class, ItemRepository.class, VideoRepository.class}) {
            // Each class must have a static field named instance, or the rule fails with
            // NoSuchFieldException.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // Only an instance that is registered on the bus is unregistered.
            if (instance.get(null) != null && EventBus.getDefault().isRegistered(instance.get(null))) {
                EventBus.getDefault().unregister(instance.get(null));
            }
            // Cleared, so that the next getInstance builds a new one on this test's folders.
            instance.set(null, null);
        }
        // listening on the bus again, as at the app's start
        ItemDownloader.getInstance(app);
        // Because the handler takes Object, the bus delivers every posted event to it.
        EventBus.getDefault().register(this);
    }

    /** Ends the screens too, which would otherwise take the next test's events. */
    @Override
    protected void after() {
        for (ActivityController<HomeActivity> home : homes) {
            home.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /** Home as it opens without a loaded config: on the Downloads screen. */
    public HomeActivity home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        homes.add(home);
        // Runs the main-looper work queued while the screen started, including its posts.
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    public static Item item(String id, String name) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setDuration(3725000);
        // The URL is built from the id, so each item gets its own.
        item.setAudioUrl("https://media.example/" + id + ".mp4");
        return item;
    }

    /** Stores a downloaded file of the item, written the given number of minutes ago. */
    public DownloadedFile stored(Item item, long minutesAgo) throws Exception {
        File file = new File(app.getExternalFilesDir(null), item.getId() + ".mp4");
        // The folder is made in case it is missing; an existing file of that name is kept.
        file.getParentFile().mkdirs();
        file.createNewFile();
        DownloadedFile download = new DownloadedFile(item, file.getAbsolutePath(),
                Calendar.getInstance().getTimeInMillis() - TimeUnit.MINUTES.toMillis(minutesAgo));
        VideoRepository.getInstance(app).save(download);
        return download;
    }

    /** The last event of the type posted on the bus, or null. */
    public <T> T posted(Class<T> type) {
        T last = null;
        for (Object event : events) {
            // Overwritten on every match, so the last matching event wins; null when none matched.
            last = type.isInstance(event) ? type.cast(event) : last;
        }
        return last;
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }
}
