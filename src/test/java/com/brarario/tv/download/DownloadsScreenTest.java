/*
 * Drives the home screen and the video detail screen under Robolectric, with DownloadsFixture
 * supplying stored downloads and a ready HomeActivity. Outcomes are read through data-binding
 * objects, shadow dialogs, toasts and the shadow DownloadManager. Tests that inspect the Downloads
 * list call open() first, which fills the home, list and emptyText fields. row() binds a fresh
 * holder off screen, while shownRow() lays the list out and reads the real child view. Download
 * tests set the connectivity shadow with network() or goOffline() before toggle(), because
 * flipping the switch is what reads the network type.
 */
package com.brarario.tv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.adapters.UserUtils;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.analytics.LogoutEvent;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.databinding.DownloadItemBinding;
import com.brarario.tv.databinding.VideoDetailBinding;
import com.brarario.tv.network.download.ItemDownloader;
import com.brarario.tv.player.IrisPlayerActivity;
import com.brarario.tv.receiver.DownloadsFixture;
import com.brarario.tv.repository.ItemRepository;
import com.brarario.tv.repository.VideoRepository;
import com.brarario.tv.ui.HomeActivity;
import com.brarario.tv.ui.ScreenTestBase;
import com.brarario.tv.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the audio toggle of the video detail screen queues the download by network type. Job 3:
 * the Downloads screen, as home opens it when it has nothing else to show. Job 5: signing out and
 * losing the subscription clear the user and every downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest extends ScreenTestBase {

    /**
     * JUnit builds a new test instance, and so a new fixture, for every test method; every helper
     * reaches the app, the stored files and the home screen through it.
     */
    @Rule
    public final DownloadsFixture fx = new DownloadsFixture();
    private HomeActivity home;
    private RecyclerView list;
    private TextView emptyText;
    /**
     * Shared by toggle() and the enqueue test; toggle() sets metadata on it, which never reaches
     * another test because each test gets its own instance.
     */
    private final Item item = DownloadsFixture.item("42", "Sunday Service");

    /**
     * Each call asks the fixture for a home anew and re-reads the fragment in R.id.container,
     * which is why the offline part calls it again after goOffline().
     */
    private void open() {
        home = fx.home();
        View screen = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        list = (RecyclerView) screen.findViewById(R.id.list_view);
        emptyText = (TextView) screen.findViewById(R.id.empty_text);
    }

    /**
     * Binds the adapter's data at the position into a holder of view type 0 that is never
     * attached, so rows beyond the screen can still be checked; executePendingBindings makes data
     * binding write the texts now instead of on the next frame.
     */
    private DownloadItemBinding row(int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        DownloadItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.executePendingBindings();
        return binding;
    }

    /**
     * Always the most recently shown dialog, so a check must come right after the action that
     * opened it.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The row that shows at the position, as laid out on the screen. */
    private DownloadItemBinding shownRow(int position) {
        // draw() lays the screen out first, so getChildAt(position) matches the adapter position
        // only while every row fits and none is scrolled away.
        draw();
        return DataBindingUtil.getBinding(list.getChildAt(position));
    }

    /** Each file a row of its own, whose play image and delete control show apart from its texts. */
    @Test
    public void listsEachFileWithTitleLengthAndTimeLeft() throws Exception {
        // Ages are given against a seven-day window of 7 * 24 * 60 = 10080 minutes: 10 leaves
        // 10070 and reads 6 Days, and 10080 - 150 leaves 150, which reads 2 Hours.
        fx.stored(DownloadsFixture.item("1", "One"), 10);
        fx.stored(DownloadsFixture.item("2", "Two"), 7 * 24 * 60 - 150);
        fx.stored(DownloadsFixture.item("3", "Three"), 7 * 24 * 60 - 30);

        open();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("One", row(0).titleText.getText().toString());
        assertEquals("1h, 02 min.", row(0).sizeText.getText().toString());
        assertEquals(fx.app.getString(R.string.remaining_time, "6 Days"), row(0).durationText.getText().toString());
        assertEquals(fx.app.getString(R.string.remaining_time, "2 Hours"), row(1).durationText.getText().toString());
        // A pattern rather than an exact text, because 30 minutes remaining can drop to 29 while
        // the clock moves before the row binds.
        assertTrue(row(2).durationText.getText().toString().matches(".*(29|30) Minutes.*"));
        // With rows present, the empty text is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, emptyText.getVisibility());

        DownloadItemBinding last = shownRow(2);
        assertEquals("Three", last.titleText.getText().toString());
        assertApart((ViewGroup) last.getRoot(), last.playBtn, last.titleText, last.sizeText, last.durationText, last.thumbnail);
        // The thumbnail is also the delete control, so it must be at least 48dp tall: 48 times the
        // screen density, in pixels.
        assertTrue(last.thumbnail.getHeight() >= 48 * fx.app.getResources().getDisplayMetrics().density);
    }

    @Test
    public void deletingAsksThenRemovesFileAndRowAndRefreshes() throws Exception {
        DownloadedFile one = fx.stored(DownloadsFixture.item("1", "One"), 10);
        open();

        DownloadItemBinding shown = shownRow(0);
        tapWord(shown.thumbnail, R.string.dialog_delete_positive);
        // Cancelling must leave the file on disk; the second tap then reopens the dialog so the
        // delete can be confirmed.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(one.getFile().exists());
        shown.thumbnail.performClick();
        assertEquals(fx.app.getString(R.string.dialog_delete_audio_file), dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the delete and the list refresh run, so the adapter and empty text are updated
        // before the checks.
        idle();

        assertFalse(one.getFile().exists());
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(fx.app.getString(R.string.no_downloaded_items_to_show), emptyText.getText().toString());
    }

    @Test
    public void aRowPlaysItsAudioOnlyInThePlayer() throws Exception {
        fx.stored(DownloadsFixture.item("1", "One"), 10);
        open();

        tapWord(shownRow(0).playBtn, R.string.play);

        // The player intent carries the row's item under the "item" extra, renamed with an " -
        // Audio-Only" suffix.
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(IrisPlayerActivity.class.getName(), player.getComponent().getClassName());
        Item played = player.getParcelableExtra("item");
        assertEquals("audio-only", played.getAudioUrl());
        assertEquals("One - Audio-Only", played.getName());
    }

    @Test
    public void emptySaysSoOnlineAndOfflineWhereTheNoticeShowsOnce() {
        // A saved user is needed for the offline notice; online, the empty text shows and no
        // dialog appears.
        saveUser("amina@example.com");
        open();
        assertEquals(fx.app.getString(R.string.no_downloaded_items_to_show), emptyText.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Offline, the empty text changes and the notice dialog opens; accepting it leaves
        // UserUtils reporting premium.
        goOffline();
        open();
        assertEquals(fx.app.getString(R.string.no_downloaded_items_to_show_no_internet), emptyText.getText().toString());
        // without a home page, the title is only a title
        assertFalse(home.findViewById(R.id.toolbar_logo).performClick());
        assertEquals(fx.app.getString(R.string.downloads_user_notification), dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(UserUtils.isPremium());

        open();
        // The shown-dialog count covers the whole test and was zero online, so one dialog after
        // the third open proves the notice is not shown again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signingOutClearsTheUserAndEveryDownload() throws Exception {
        saveUser("amina@example.com");
        DownloadedFile one = fx.stored(DownloadsFixture.item("1", "One"), 10);
        DownloadedFile two = fx.stored(DownloadsFixture.item("2", "Two"), 20);
        open();

        // Posting LogoutEvent on the default EventBus is the only trigger; idle() lets the
        // deletions and the start of SplashActivity run before the checks.
        EventBus.getDefault().post(new LogoutEvent());
        idle();

        assertNull(UserSession.getInstance().getUser());
        assertFalse(one.getFile().exists() || two.getFile().exists());
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void losingTheSubscriptionClearsTheUserAndEveryDownload() throws Exception {
        saveUser("amina@example.com");
        DownloadedFile one = fx.stored(DownloadsFixture.item("1", "One"), 10);

        // Starting SplashActivity is the trigger: its check for this saved user is expected to
        // fail, clearing the user and the stored file.
        Robolectric.setupActivity(SplashActivity.class);
        idle();

        assertNull(UserSession.getInstance().getUser());
        assertFalse(one.getFile().exists());
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
    }

    /**
     * The type is a ConnectivityManager TYPE_ constant; the network is always reported as
     * connected and available.
     */
    private static void network(int type) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the item's detail screen and turns its audio toggle on. */
    private VideoDetailBinding toggle() {
        // The detail screen gets the item with subtype asset; posting ItemWrapper is how home is
        // told to open it, and idle() finishes the fragment swap before its binding is read.
        Metadata metadata = new Metadata();
        metadata.setSubtype("asset");
        item.setMetadata(metadata);
        HomeActivity home = fx.home();
        EventBus.getDefault().post(new ItemWrapper(item));
        idle();
        VideoDetailBinding detail = DataBindingUtil.getBinding(
                home.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        // favoriteSwitch is the audio toggle; checking it starts the network-dependent download
        // path, and the second idle() lets that finish before bindings are flushed.
        detail.favoriteSwitch.setChecked(true);
        idle();
        detail.executePendingBindings();
        return detail;
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf(app().getSystemService(DownloadManager.class));
    }

    @Test
    public void onWifiTheDownloadIsQueuedAtOnceAndTheToggleShowsDownloading() {
        network(ConnectivityManager.TYPE_WIFI);

        VideoDetailBinding detail = toggle();

        assertEquals(1, downloads().getRequestCount());
        // The request is looked up by the b() value of the first row stored in ItemRepository.
        long id = ItemRepository.getInstance(app()).findAll().get(0).b();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        assertEquals("https://media.example/42.mp4", request.getUri().toString());
        assertEquals("Sunday Service", request.getDescription().toString());
        // While downloading, the toggle is disabled so the same item cannot be queued again from
        // this screen.
        assertFalse(detail.favoriteSwitch.isEnabled());
        assertEquals(app().getString(R.string.video_detail_downloading_audio_track), detail.getViewModel().getDurationText());
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConfirmation() {
        network(ConnectivityManager.TYPE_MOBILE);

        toggle();
        assertEquals(app().getString(R.string.dialog_download_on_mobile_audio_file), dialog().getTitleView().getText().toString());
        // On mobile data nothing is queued until the dialog's POSITIVE button is pressed.
        assertEquals(0, downloads().getRequestCount());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void withoutNetworkOnlyAMessageShows() {
        goOffline();

        toggle();

        // Offline, only a toast shows and no request is made.
        assertEquals(app().getString(R.string.dialog_download_connection_error_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void anItemQueuedOrDownloadedOnlyShowsItsMessage() throws Exception {
        ItemDownloader downloader = ItemDownloader.getInstance(app());
        // Traced: the first call queues one request; the second finds the item queued and shows
        // toast one; the stored item shows toast two; the item with an empty audio URL queues
        // nothing, shows no toast and leaves no row under id 8.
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
