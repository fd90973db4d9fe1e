package com.brarario.tv.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.adapters.UserUtils;
import com.brarario.tv.analytics.LogoutEvent;
import com.brarario.tv.data.model.DownloadedFile;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.databinding.DownloadItemBinding;
import com.brarario.tv.player.IrisPlayerActivity;
import com.brarario.tv.receiver.DownloadsFixture;
import com.brarario.tv.repository.VideoRepository;
import com.brarario.tv.ui.HomeActivity;
import com.brarario.tv.ui.ScreenTestBase;
import com.brarario.tv.ui.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 3: the Downloads screen, as home opens it when it has nothing else to show. Job 5: signing
 * out and losing the subscription clear the user and every downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsScreenTest extends ScreenTestBase {

    private DownloadsFixture fx;
    private HomeActivity home;
    private RecyclerView list;
    private TextView emptyText;

    @Before
    public void setUp() {
        fx = new DownloadsFixture();
    }

    @After
    public void tearDown() {
        fx.close();
    }

    private void open() {
        home = fx.home();
        View screen = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        list = (RecyclerView) screen.findViewById(R.id.list_view);
        emptyText = (TextView) screen.findViewById(R.id.empty_text);
    }

    private DownloadItemBinding row(int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        DownloadItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.executePendingBindings();
        return binding;
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsEachFileWithTitleLengthAndTimeLeft() throws Exception {
        fx.stored(DownloadsFixture.item("1", "One"), 10);
        fx.stored(DownloadsFixture.item("2", "Two"), 7 * 24 * 60 - 150);
        fx.stored(DownloadsFixture.item("3", "Three"), 7 * 24 * 60 - 30);

        open();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("One", row(0).titleText.getText().toString());
        assertEquals("1h, 02 min.", row(0).sizeText.getText().toString());
        assertEquals(fx.app.getString(R.string.remaining_time, "6 Days"), row(0).durationText.getText().toString());
        assertEquals(fx.app.getString(R.string.remaining_time, "2 Hours"), row(1).durationText.getText().toString());
        assertTrue(row(2).durationText.getText().toString().matches(".*(29|30) Minutes.*"));
        assertEquals(View.INVISIBLE, emptyText.getVisibility());
    }

    @Test
    public void deletingAsksThenRemovesFileAndRowAndRefreshes() throws Exception {
        DownloadedFile one = fx.stored(DownloadsFixture.item("1", "One"), 10);
        open();

        row(0).thumbnail.performClick();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(one.getFile().exists());
        row(0).thumbnail.performClick();
        assertEquals(fx.app.getString(R.string.dialog_delete_audio_file), dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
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

        row(0).getRoot().performClick();

        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(IrisPlayerActivity.class.getName(), player.getComponent().getClassName());
        Item played = player.getParcelableExtra("item");
        assertEquals("audio-only", played.getAudioUrl());
        assertEquals("One - Audio-Only", played.getName());
    }

    @Test
    public void emptyOnlineSaysSoWithoutTheOfflineNotice() {
        saveUser("amina@example.com");
        open();

        assertEquals(fx.app.getString(R.string.no_downloaded_items_to_show), emptyText.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyOfflineSaysSoAndGivesTheNoticeOnce() {
        saveUser("amina@example.com");
        goOffline();
        open();

        assertEquals(fx.app.getString(R.string.no_downloaded_items_to_show_no_internet), emptyText.getText().toString());
        assertEquals(fx.app.getString(R.string.downloads_user_notification), dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(UserUtils.isPremium());

        open();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signingOutClearsTheUserAndEveryDownload() throws Exception {
        saveUser("amina@example.com");
        DownloadedFile one = fx.stored(DownloadsFixture.item("1", "One"), 10);
        DownloadedFile two = fx.stored(DownloadsFixture.item("2", "Two"), 20);
        open();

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

        Robolectric.setupActivity(SplashActivity.class);
        idle();

        assertNull(UserSession.getInstance().getUser());
        assertFalse(one.getFile().exists());
        assertTrue(VideoRepository.getInstance(fx.app).findAll().isEmpty());
    }
}
