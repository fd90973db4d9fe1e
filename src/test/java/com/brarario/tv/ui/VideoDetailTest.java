/*
 * Tests the video detail screen opened from home. An Item built in open is posted on the EventBus
 * inside an ItemWrapper; home then shows its detail fragment, and the tests read that fragment's
 * data binding. One test taps the play word on the picture area and expects the player activity
 * with the item. The others tap share, which shows a progress dialog while a short URL is fetched
 * from the server, then either a chooser of apps that take plain text or an error dialog. The
 * analytics hits recorded by the tracker are checked for the share screen and the social event.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.data.model.Images;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.databinding.VideoDetailBinding;
import com.brarario.tv.player.IrisPlayerActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** Job 7: a video's detail screen, its play button and its share button. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends ScreenTestBase {

    private HomeActivity home;
    private Item video;

    @Before
    public void open() {
        home = openHome().get();
        // The item is built locally with a thumbnail on the test server; its name becomes part of
        // the fragment tag that openDetail looks up.
        video = new Item();
        video.setId("1004");
        video.setName("Patience in hardship");
        video.setDuration(2700000);
        video.setTags(Arrays.asList("lecture"));
        Images images = new Images();
        images.setThumbnail(server.serverUrl() + "images/1004-thumb.png");
        video.setImages(images);
        Metadata metadata = new Metadata();
        metadata.setType("asset");
        metadata.setSubtype("asset");
        video.setMetadata(metadata);
    }

    private VideoDetailBinding openDetail() {
        // Posting the wrapped item is how home is asked to open a detail; idle lets the subscriber
        // run and the fragment be added.
        EventBus.getDefault().post(new ItemWrapper(video));
        idle();
        // The tag is 'Video Detail - ' plus the item's name, so renaming the item here means
        // changing this tag.
        VideoDetailBinding detail = DataBindingUtil.getBinding(home.getSupportFragmentManager()
                .findFragmentByTag("Video Detail - Patience in hardship").getView());
        detail.executePendingBindings();
        return detail;
    }

    @Test
    public void openingAVideoShowsItsDetailWhosePlayButtonOpensThePlayer() {
        VideoDetailBinding detail = openDetail();
        assertEquals("Patience in hardship", detail.titleText.getText().toString());
        assertEquals("Patience in hardship", detail.thumbnail.getContentDescription().toString());
        // The views need a layout pass before their sizes and overlaps can be checked.
        draw();
        // The overlay must lie inside the player container; then the container, title and play
        // button must not overlap one another within the root.
        assertApart(detail.playerContainer, detail.playButtonOverlay);
        assertApart((ViewGroup) detail.getRoot(), detail.playerContainer, detail.titleText, detail.playButton);

        // the picture area plays; the play button below it posts the item again (ItemWrapper)
        tapWord(detail.playButtonOverlay, R.string.play);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(IrisPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1004", ((Item) player.getParcelableExtra("item")).getId());
    }

    /** Taps the detail screen's share button; its progress dialog shows until the answer is in. */
    private void share(VideoDetailBinding detail) {
        detail.buttons.findViewById(R.id.share_button).performClick();
        // The progress dialog is checked before idle, while the answer to the short URL request is
        // still queued on the looper.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.get_shorten_url_title), progress.getTitleView().getText().toString());
        assertTrue(progress.isShowing());
        idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void shareFetchesAShortUrlAndOffersTheAppsThatTakeText() {
        // Hits are cleared first, and the assertions below read the last two, expected to be the
        // share screen view and the social event.
        Tracker tracker = GoogleAnalytics.getInstance(app()).newTracker("UA-00000000-0");
        tracker.getHits().clear();
        ResolveInfo chat = new ResolveInfo();
        chat.nonLocalizedLabel = "Chat";
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.example.chat";
        chat.activityInfo.name = "org.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "org.example.chat";
        // Only this one app answers a plain-text send, so the chooser has exactly one row.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);

        share(openDetail());

        RecyclerView apps = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        assertEquals(1, apps.getAdapter().getItemCount());
        // The list is measured and laid out by hand at 600 by 600, so the first row's view holder
        // exists and can be clicked.
        apps.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        apps.layout(0, 0, 600, 600);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals("org.example.chat.ShareActivity", shared.getComponent().getClassName());
        // The short URL is the server's address plus 'v/1', placed in the share_message text
        // together with the video's name.
        assertEquals(app().getString(R.string.share_message, "Patience in hardship", server.serverUrl() + "v/1"),
                shared.getStringExtra(Intent.EXTRA_TEXT));
        // '&cd' is the screen name of the next-to-last hit; '&sn' and '&st' below are the social
        // network and social target of the last hit.
        assertEquals("Share", tracker.getHits().get(tracker.getHits().size() - 2).get("&cd"));
        Map<String, String> social = tracker.getHits().get(tracker.getHits().size() - 1);
        assertEquals("Chat", social.get("&sn"));
        assertEquals("1004 - Patience in hardship", social.get("&st"));
    }

    @Test
    public void shareWithoutAShortUrlShowsTheError() {
        VideoDetailBinding detail = openDetail();
        // The server goes down only after the detail is open, so only the short URL request fails.
        server.setDown(true);
        share(detail);

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.share_error_title), dialog.getTitleView().getText().toString());
        assertTrue(dialog.isShowing());
    }
}
