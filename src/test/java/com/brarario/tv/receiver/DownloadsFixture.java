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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared set-up of the download tests: fresh singletons on the test's own files folder, items,
 * stored files, home screens, and a recorder of what is posted on the bus.
 */
public class DownloadsFixture {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Object> events = new ArrayList<>();
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    public DownloadsFixture() {
        try {
            Field downloader = ItemDownloader.class.getDeclaredField("instance");
            downloader.setAccessible(true);
            Object old = downloader.get(null);
            if (old != null && EventBus.getDefault().isRegistered(old)) {
                EventBus.getDefault().unregister(old);
            }
            downloader.set(null, null);
            for (Class<?> c : new Class<?>[]{ItemRepository.class, VideoRepository.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // listening on the bus again, as at the app's start
        ItemDownloader.getInstance(app);
        EventBus.getDefault().register(this);
    }

    /** Home as it opens without a loaded config: on the Downloads screen. */
    public HomeActivity home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        homes.add(home);
        shadowOf(Looper.getMainLooper()).idle();
        return home.get();
    }

    /** Ends the screens too, which would otherwise take the next test's events. */
    public void close() {
        for (ActivityController<HomeActivity> home : homes) {
            home.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    public static Item item(String id, String name) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setDuration(3725000);
        item.setAudioUrl("https://media.example/" + id + ".mp4");
        return item;
    }

    /** Stores a downloaded file of the item, written the given number of minutes ago. */
    public DownloadedFile stored(Item item, long minutesAgo) throws IOException {
        File file = new File(app.getExternalFilesDir(null), item.getId() + ".mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        DownloadedFile download = new DownloadedFile(item, file.getAbsolutePath(),
                Calendar.getInstance().getTimeInMillis() - TimeUnit.MINUTES.toMillis(minutesAgo));
        VideoRepository.getInstance(app).save(download);
        return download;
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }
}
