package com.brarario.tv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.databinding.VideoDetailBinding;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.receiver.DownloadsFixture;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.ui.HomeActivity;
import com.brarario.tv.ui.ScreenTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the audio toggle of the video detail screen queues the download by network type.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailDownloadToggleTest extends ScreenTestBase {

    private DownloadsFixture fx;
    private Item item;

    @Before
    public void setUp() {
        fx = new DownloadsFixture();
        item = DownloadsFixture.item("42", "Sunday Service");
        Metadata metadata = new Metadata();
        metadata.setSubtype("asset");
        item.setMetadata(metadata);
    }

    @After
    public void tearDown() {
        fx.close();
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the item's detail screen and turns its audio toggle on. */
    private VideoDetailBinding toggle() {
        HomeActivity home = fx.home();
        EventBus.getDefault().post(new ItemWrapper(item));
        idle();
        VideoDetailBinding detail = DataBindingUtil.getBinding(
                home.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        detail.favoriteSwitch.setChecked(true);
        idle();
        detail.executePendingBindings();
        return detail;
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void onWifiTheDownloadIsQueuedAtOnceAndTheToggleShowsDownloading() {
        network(ConnectivityManager.TYPE_WIFI);

        VideoDetailBinding detail = toggle();

        assertEquals(1, downloads().getRequestCount());
        long id = ItemRepository.getInstance(app()).findAll().get(0).b();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        assertEquals("https://media.example/42.mp4", request.getUri().toString());
        assertEquals("Sunday Service", request.getDescription().toString());
        assertTrue(ItemRepository.getInstance(app()).hasItem(item));
        assertFalse(detail.favoriteSwitch.isEnabled());
        assertEquals(app().getString(R.string.video_detail_downloading_audio_track), detail.getViewModel().getDurationText());
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConfirmation() {
        network(ConnectivityManager.TYPE_MOBILE);

        toggle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.dialog_download_on_mobile_audio_file), dialog.getTitleView().getText().toString());
        assertEquals(0, downloads().getRequestCount());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void withoutNetworkOnlyAMessageShows() {
        goOffline();

        toggle();

        assertEquals(app().getString(R.string.dialog_download_connection_error_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void anItemQueuedOrDownloadedOnlyShowsItsMessage() throws Exception {
        ItemDownloader downloader = ItemDownloader.getInstance(app());
        downloader.enqueueDownload(item);
        downloader.enqueueDownload(item);
        assertEquals(app().getString(R.string.item_downloading_or_downloaded), ShadowToast.getTextOfLatestToast());
        Item stored = DownloadsFixture.item("7", "Stored");
        fx.stored(stored, 10);
        downloader.enqueueDownload(stored);
        Item silent = DownloadsFixture.item("8", "No audio");
        silent.setAudioUrl("");
        downloader.enqueueDownload(silent);

        assertEquals(1, downloads().getRequestCount());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ItemRepository.getInstance(app()).findById(8L));
    }
}
