/*
 * Drives HomeActivity through ScreenTestBase's openHome and its test server, covering the
 * navigation drawer, expanding rows, the fragment back stack, dialogs and the status check made
 * when the activity returns to the foreground. Drawer rows are read from NavDrawerAdapter in
 * adapter order and clicked through their view holders. The list must therefore be measured and
 * laid out at a fixed size first; idle() then runs the resulting work. Screens are found by
 * fragment tags such as "Playlist - <name>" and "Video Detail - <name>", and back-stack entry
 * counts show how navigation moved.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View.MeasureSpec;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brarario.tv.R;
import com.brarario.tv.UserSession;
import com.brarario.tv.action.GenreFragment;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.databinding.GenreGridBinding;
import com.brarario.tv.databinding.GridItemCardBinding;
import com.brarario.tv.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: home with its drawer, search and back stack. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ScreenTestBase {

    /**
     * Kept alongside the activity so that tests can recreate it and move it through pause, stop,
     * restart and resume.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void open() {
        controller = openHome();
        home = controller.get();
    }

    private NavDrawerAdapter drawer() {
        return (NavDrawerAdapter) ((RecyclerView) home.findViewById(R.id.navigation_view)).getAdapter();
    }

    /**
     * Lists names in adapter order, so expanded children appear right after their parent.
     */
    private List<String> drawerNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer().getItemCount(); i++) {
            names.add(drawer().getItem(i).getName());
        }
        return names;
    }

    private void clickRow(String name) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.navigation_view);
        // Laying out at 600 by 2000 is what makes a view holder exist for the row; 2000 is tall
        // enough for all eight rows in the tallest case. A name missing from the drawer gives
        // index -1, no holder and a NullPointerException, which fails the test.
        list.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        list.findViewHolderForAdapterPosition(drawerNames().indexOf(name)).itemView.performClick();
        idle();
    }

    private static MaterialDialog latestDialog() {
        // Assumes the latest dialog shown is a MaterialDialog; any other kind throws a
        // ClassCastException here.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerListsTheCategoriesThenDownloadsLicencesLogOut() {
        // Category rows from the server come first, followed by the three fixed rows.
        assertEquals(Arrays.asList("Quran", "Lectures", "Kids", "Downloads", "Licences", "Log out"), drawerNames());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    /** Children open right below their parent; closing a parent also closes its open children. */
    @Test
    public void parentExpandsAndCollapsesItsChildrenInPlace() {
        clickRow("Quran");
        assertEquals(Arrays.asList("Quran", "Tafsir", "Recitation", "Lectures"), drawerNames().subList(0, 4));
        // Children get their own integer ids; the first child of Quran is 1.
        assertEquals(1, drawer().getItem(1).getIntegerId());

        clickRow("Tafsir");
        // Short Surahs is inserted between Tafsir and Recitation, shifting the rest of the list
        // down.
        assertEquals(Arrays.asList("Tafsir", "Short Surahs", "Recitation"), drawerNames().subList(1, 4));

        clickRow("Quran");
        assertEquals(Arrays.asList("Quran", "Lectures", "Kids", "Downloads", "Licences", "Log out"), drawerNames());
    }

    /**
     * A leaf opens its grid of cards, each well under half the screen high with its texts apart,
     * whose Play opens the video's detail; the drawer's logo brings the home page back.
     */
    @Test
    public void leafWithItemsApiOpensItsPlaylistGrid() {
        // Lectures has no children, so clicking it loads its items and opens a playlist grid
        // instead of expanding.
        clickRow("Lectures");

        GenreFragment grid = (GenreFragment) home.getSupportFragmentManager().findFragmentByTag("Playlist - Lectures");
        RecyclerView videos = ((GenreGridBinding) DataBindingUtil.getBinding(grid.getView())).recyclerView;
        assertEquals(3, videos.getAdapter().getItemCount());
        // The loading dialog must be gone once the three items have arrived.
        assertFalse(latestDialog().isShowing());
        // draw() lays the grid out so that card sizes and overlaps can be measured.
        draw();
        GridItemCardBinding card = DataBindingUtil.getBinding(videos.getChildAt(0));
        assertEquals("Gratitude", card.titleText.getText().toString());
        assertApart(card.card, card.thumbnail, card.titleText, card.playButton, card.durationText);
        assertTrue(card.card.getHeight() < videos.getHeight() / 2);
        tapWord(card.playButton, R.string.play);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Video Detail - Gratitude"));

        home.findViewById(R.id.nav_drawer_logo).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void parentInTheLastRowExpands() {
        // The appended parent sits at index 6, after Log out, so expanding it has to insert past
        // the current last row.
        Item child = new Item();
        child.setName("Child");
        Item parent = new Item();
        parent.setName("More");
        parent.setItems(new ArrayList<>(Arrays.asList(child)));
        drawer().add(parent);
        clickRow("More");
        assertEquals(Arrays.asList("More", "Child"), drawerNames().subList(6, 8));
    }

    /** An item already on the stack is gone back to; recreated, home keeps its stack. */
    @Test
    public void stackHoldsAnItemOnceAndOutlivesRecreation() {
        clickRow("Lectures");
        clickRow("Lectures");
        // Two entries means home plus one Lectures entry: the second click goes back to the
        // existing entry instead of pushing a new one.
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());

        // After recreation, the fragment manager must restore the playlist from saved state
        // without it being clicked again.
        controller.recreate();
        idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("Playlist - Lectures"));
        controller.pause().stop();
    }

    @Test
    public void leafThatFailsToLoadSaysSo() {
        // With the server refusing requests, the leaf must show the load error and open no grid.
        server.setDown(true);
        clickRow("Lectures");

        assertEquals(app().getString(R.string.err_unable_to_load), ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Playlist - Lectures"));
    }

    @Test
    public void licencesShowTheLicencesPageInTheAppsColours() {
        clickRow("Licences");

        WebView page = (WebView) latestDialog().getCustomView();
        String html = shadowOf(page).getLastLoadData().data;
        // The page's placeholders are replaced by the app's colour values, and none may be left,
        // checked here through "{text-color}".
        assertTrue(html.contains("background-color: #ffffff"));
        assertTrue(html.contains("color: #1b1f2a"));
        assertTrue(html.contains("color: #e8a33d"));
        assertFalse(html.contains("{text-color}"));
    }

    @Test
    public void logOutAsksThenClearsTheUserAndReturnsToTheSplash() {
        clickRow("Log out");
        // The first click only opens the confirmation; nothing is cleared until the positive
        // button is pressed.
        assertFalse(home.isFinishing());

        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertNull(UserSession.getInstance().getUser());
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenSearchThenPopsThenLeaves() {
        DrawerLayout drawerLayout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        clickRow("Lectures");
        drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        idle();
        // Three entries: home, the Lectures playlist and the expanded search.
        assertEquals(3, home.getSupportFragmentManager().getBackStackEntryCount());

        // With the drawer open, back only closes the drawer; search stays expanded and the stack
        // keeps its three entries.
        home.onBackPressed();
        assertTrue(search.isActionViewExpanded());
        assertEquals(3, home.getSupportFragmentManager().getBackStackEntryCount());
        // the drawer's closing slide runs only when drawn: end it here
        drawerLayout.closeDrawer(GravityCompat.START, false);
        // Next, back collapses search and pops its entry, going from 3 entries to 2.
        home.onBackPressed();
        idle();
        assertFalse(search.isActionViewExpanded());
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());

        // Then back pops the playlist, going from 2 entries to 1; with only home left, the
        // following back finishes the activity instead of popping.
        home.onBackPressed();
        idle();
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void returningFromTheBackgroundRechecksTheStatus() throws Exception {
        // A full stop and restart triggers the status check again; against the first server the
        // saved user survives.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals("amina@example.com", UserSession.getInstance().getUser().getUserName());

        // After startServer replaces the server, the same check must clear the user and show the
        // no-valid-subscription message.
        server.shutdown();
        startServer();
        controller.pause().stop().restart().resume();
        idle();
        assertNull(UserSession.getInstance().getUser());
        assertEquals(app().getString(R.string.login_no_valid_subscription_email), latestDialog().getContentView().getText().toString());
    }
}
