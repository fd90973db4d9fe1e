/*
 * Feeds SeriesViewModel its load results directly and checks how it fills a SeasonsAdapter and
 * updates its own state, with Robolectric supplying the Context and the shadow toasts. The model
 * is built with the adapter and a Callback whose onChanged calls are counted. Each onItems call
 * replaces the pages, and onEmpty ends in a toast.
 */
package com.brarario.tv.episode;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.data.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A series' load result turned into season pages, and its failures into a message.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesViewModelTest {

    @Test
    public void seasonsBecomePagesAndAnEmptyLoadSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        SeasonsAdapter seasons = new SeasonsAdapter();
        // An array so the anonymous callback can change the count.
        final int[] changed = {0};
        SeriesViewModel model = new SeriesViewModel(context, item("1", "Stories", null), seasons,
                new SeriesViewModel.Callback() {
                    @Override
                    public void onChanged() {
                        changed[0]++;
                    }
                });
        model.setLoading(true);

        // One series holding two seasons gives two pages; the title is taken from the first
        // season's first episode, Pilot; loading turns off and the callback fires exactly once.
        model.onItems(Collections.singletonList(item("1", "Stories", Arrays.asList(
                item("s1", "Season 1", Collections.singletonList(item("e1", "Pilot", null))),
                item("s2", "Season 2", null)))));
        assertEquals(2, seasons.getCount());
        assertEquals("Season 2", seasons.getPageTitle(1));
        assertEquals("Pilot", model.getTitle());
        assertEquals(View.GONE, model.getLoadingVisibility());
        assertEquals(1, changed[0]);

        // A single item with no list of its own is a season of its own.
        model.onItems(Collections.singletonList(item("s3", "Season 3", null)));
        assertEquals(1, seasons.getCount());
        assertEquals("Season 3", seasons.getPageTitle(0));

        model.onEmpty();
        assertEquals(context.getString(R.string.err_no_series), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A null list means the item has no children of its own.
     */
    private static Item item(String id, String name, List<Item> items) {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        item.setItems(items);
        return item;
    }
}
