/*
 * Checks HomeFragment's carousel and rows, the playlist grid that GenreFragment fills through
 * GenrePresenter, and how HomeActivity handles a linked item, all against data served through
 * ScreenTestBase. Items are opened by posting an ItemWrapper on the default EventBus, as a card
 * click does, and are then found by fragment tag. draw() lays the views out so that assertApart
 * and the height checks can measure the cards. Opening home before each test already loads the
 * carousel and rows that the first tests read.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brarario.tv.R;
import com.brarario.tv.action.GenrePresenter;
import com.brarario.tv.adapter.ItemAdapter;
import com.brarario.tv.adapter.ListItemAdapter;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.Metadata;
import com.brarario.tv.databinding.CarouselItemBinding;
import com.brarario.tv.databinding.GenreGridBinding;
import com.brarario.tv.databinding.GridViewItemBinding;
import com.brarario.tv.databinding.HlvItemCardBinding;
import com.brarario.tv.home.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 4 and 5: the home page's carousel and rows, and the playlist grid. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends ScreenTestBase {

    private HomeActivity home;

    @Before
    public void open() {
        home = openHome().get();
    }

    /**
     * Sets type and subtype to the same value, so the outcome does not depend on which of the two
     * the code under test reads.
     */
    private static Item item(String id, String name, String type, List<Item> items) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        Metadata metadata = new Metadata();
        metadata.setType(type);
        metadata.setSubtype(type);
        item.setMetadata(metadata);
        item.setItems(items);
        return item;
    }

    /** Opens the item as a card click does, and gives the grid it lands on. */
    private GenreGridBinding openGrid(Item item) {
        // The wrapper is how a click on a card asks for the item to open; idle() runs its loading
        // and the fragment transaction it triggers.
        EventBus.getDefault().post(new ItemWrapper(item));
        idle();
        GenreGridBinding grid = DataBindingUtil.getBinding(
                home.getSupportFragmentManager().findFragmentByTag("Playlist - " + item.getName()).getView());
        // Flushes queued data binding so that the grid's texts are up to date before they are
        // read.
        grid.executePendingBindings();
        return grid;
    }

    @Test
    public void carouselShowsTheFeaturedVideosAndTurnsEvery4Seconds() {
        ViewPager carousel = (ViewPager) home.findViewById(R.id.carousel);
        // Two featured videos, so advancing twice wraps back to the first page.
        assertEquals(2, carousel.getAdapter().getCount());
        // opening home moved the clock a few frames on already
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
        assertEquals(0, carousel.getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, carousel.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, carousel.getCurrentItem());
    }

    /** A home item without children opens an empty page; one without a container goes away cleanly. */
    @Test
    public void homePageWithoutChildrenOrContainer() {
        // An empty child list still opens a page tagged with the item's name.
        EventBus.getDefault().post(new ItemWrapper(item("empty", "Empty", "collection", new ArrayList<Item>())));
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Empty"));

        HomeFragment page = HomeFragment.newInstance(null);
        // Added by tag alone, without a container, so the fragment never creates a view; removing
        // it must not fail over the missing view.
        home.getSupportFragmentManager().beginTransaction().add(page, "no view").commitNow();
        home.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(page.isAdded());
    }

    /** A link whose collection comes back as a video opens its detail, with nothing on the stack yet. */
    @Test
    public void linkedVideoOpensItsDetailOnAnEmptyStack() {
        // Only created, not resumed, so the back stack is still empty when onItems runs.
        HomeActivity linked = Robolectric.buildActivity(HomeActivity.class,
                new Intent(home.getIntent()).putExtra("open_item", "series-1")).create().get();
        // A single result of type episode is opened as a video detail rather than a playlist.
        linked.onItems(Collections.singletonList(item("1001", "Adam", "episode", null)));
        idle();
        assertNotNull(linked.getSupportFragmentManager().findFragmentByTag("Video Detail - Adam"));
    }

    /** Rows load into list cards, two side by side; these and the carousel's pages keep their texts apart. */
    @Test
    public void rowsLoadTheirVideosIntoListCards() {
        LinearLayout rows = (LinearLayout) home.findViewById(R.id.hlv_holder);
        // The served home data has exactly one row, and its title comes from that row.
        assertEquals(1, rows.getChildCount());
        TitledHlv row = (TitledHlv) rows.getChildAt(0);
        assertEquals("Latest Lectures", row.getTitleView().getText().toString());
        assertTrue(row.getRecyclerView().getAdapter() instanceof ListItemAdapter);
        assertEquals(2, row.getRecyclerView().getAdapter().getItemCount());

        draw();
        RecyclerView cards = row.getRecyclerView();
        assertEquals(2, cards.getChildCount());
        // Both cards must fit within the row's width, the second one's right edge included.
        assertTrue(cards.getChildAt(1).getRight() <= cards.getWidth());
        HlvItemCardBinding card = DataBindingUtil.getBinding(cards.getChildAt(0));
        assertEquals("Gratitude", card.titleView.getText().toString());
        assertApart(card.cardView, card.thumbnail, card.ratingView, card.ageView, card.titleView, card.subtitleView);
        CarouselItemBinding page = DataBindingUtil.getBinding(((ViewPager) home.findViewById(R.id.carousel)).getChildAt(0));
        assertEquals("Adam", page.titleText.getText().toString());
        assertApart((ViewGroup) page.getRoot(), page.thumbnail, page.titleText, page.subtitleText, page.durationText);
    }

    @Test
    public void rowsOfSeriesGenresAndCuratedGetGridCards() {
        List<Item> series = new ArrayList<>();
        series.add(item("series-1", "Stories of the Prophets", "series", null));
        // Inflated without a parent and populated directly, so the row is checked apart from the
        // home page.
        TitledHlv row = (TitledHlv) LayoutInflater.from(home).inflate(R.layout.titled_hlv, null);
        row.populate(home, item("row", "Series", "curated", series));

        // Rows of series, genres or curated items use ItemAdapter with a fixed height taken from
        // the playlist card image dimension, unlike the ListItemAdapter rows of videos.
        assertTrue(row.getRecyclerView().getAdapter() instanceof ItemAdapter);
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.playlist_card_image_height),
                row.getRecyclerView().getLayoutParams().height);
    }

    /** A series' grid shows its seasons as picture cards well under half the screen high. */
    @Test
    public void gridLoadsTheCollectionAndUnwrapsASingleResult() {
        GenreGridBinding grid = openGrid(item("series-1", "Series", "series", null));

        // The served series-1 collection holds two seasons, in order, so index 1 is Season 2.
        assertEquals(2, grid.recyclerView.getAdapter().getItemCount());
        assertEquals("Season 2", ((Item) ((ItemAdapter) grid.recyclerView.getAdapter()).getItem(1)).getName());
        draw();
        GridViewItemBinding season = DataBindingUtil.getBinding(grid.recyclerView.getChildAt(0));
        assertApart(season.cardView, season.thumbnail);
        assertTrue(season.cardView.getHeight() < grid.recyclerView.getHeight() / 2);

        // A single result with no children of its own is a card of its own.
        GenrePresenter presenter = new GenrePresenter(home.getResources(), GenrePresenter.LOADING);
        ItemAdapter adapter = (ItemAdapter) grid.recyclerView.getAdapter();
        presenter.bind(adapter, item("shelf", "Shelf", "series", new ArrayList<>(Collections.singletonList(new Item()))), home);
        presenter.onItems(Collections.singletonList(item("1003", "Ibrahim", "asset", null)));
        assertEquals("Ibrahim", ((Item) adapter.getItem(0)).getName());
    }

    @Test
    public void gridWithNothingToShowSaysNoVideos() {
        // An id the server does not know leaves the grid empty, and the title shows the no-videos
        // message instead.
        GenreGridBinding grid = openGrid(item("no-such-collection", "Gone", "series", null));

        assertEquals(0, grid.recyclerView.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.err_no_videos), grid.titleText.getText().toString());
    }
}
