/*
 * Tests search from the home screen's toolbar. Each test opens home, expands the search action,
 * and reads the SearchFragment's data binding for the title message, the list's visibility and the
 * result count. type sets the query and reads the title before the looper runs, so it gives what
 * the screen says at once, such as help or loading text. shown then idles, so the server's answer
 * is delivered, and reads the title again. executePendingBindings is called each time because
 * binding updates are otherwise deferred.
 */
package com.brarario.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.databinding.SearchGridBinding;
import com.brarario.tv.search.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: search from the home screen's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTestBase {

    private SearchView searchView;
    private SearchGridBinding grid;

    @Before
    public void openSearch() {
        HomeActivity home = openHome().get();
        // Expanding the search item is what puts the SearchFragment into the container, so the
        // looper is idled before the fragment is looked up.
        MenuItem search = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        idle();
        searchView = (SearchView) search.getActionView();
        SearchFragment fragment = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        grid = DataBindingUtil.getBinding(fragment.getView());
    }

    /** Types (and submits) the query, and gives the message shown before any answer came. */
    private String type(String query, boolean submit) {
        // Passing submit as true also fires the submit listener; false only changes the text.
        searchView.setQuery(query, submit);
        grid.executePendingBindings();
        return grid.title.getText().toString();
    }

    /** The message once the answers came. */
    private String shown() {
        idle();
        grid.executePendingBindings();
        return grid.title.getText().toString();
    }

    @Test
    public void underThreeCharactersNothingIsSent() {
        // Two letters, and two letters plus a space, both keep the help text, so the trailing
        // space does not count toward the three characters; typing alone shows no toast.
        assertEquals(app().getString(R.string.search_help_text), type("ki", false));
        assertEquals(app().getString(R.string.search_help_text), type("ki ", false));
        assertEquals(app().getString(R.string.search_help_text), shown());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedQueryShowsTheResultsWhoseNameMatches() {
        // Four characters are enough to show the loading text before the answer arrives.
        assertEquals(app().getString(R.string.loading_videos), type("Kind", false));
        shown();

        assertEquals(View.VISIBLE, grid.recyclerView.getVisibility());
        assertEquals(View.GONE, grid.title.getVisibility());
        assertEquals(1, grid.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void queryTypedWithATrailingSpaceStillMatches() {
        // With the trailing space the query still gives the same single result as without it.
        type("Kind ", false);
        shown();
        assertEquals(1, grid.recyclerView.getAdapter().getItemCount());
    }

    /** The server also matches descriptions; "ark" is only in one, so nothing is left. */
    @Test
    public void queryMatchingNoNameShowsNoResultsWithTheQuery() {
        type("ark", false);
        assertEquals(app().getString(R.string.no_search_results, "ark"), shown());
        // With no match the list is hidden and the message carries the query itself.
        assertEquals(View.GONE, grid.recyclerView.getVisibility());
    }

    @Test
    public void failedSearchShowsTheErrorText() {
        // With the server down the search fails, and the title shows err_no_videos once the
        // failure is delivered.
        server.setDown(true);
        type("kindness", true);
        assertEquals(app().getString(R.string.err_no_videos), shown());
    }

    /** A request is shown loading only when it was sent. */
    @Test
    public void sameQueryWithin500msIsSentOnce() throws Exception {
        // The first submit is sent and answered; the same query submitted again at once is not
        // sent, so the list stays visible and no loading text replaces it.
        type("gratitude", true);
        shown();
        assertEquals(View.VISIBLE, grid.recyclerView.getVisibility());
        type("gratitude", true);
        assertEquals(View.VISIBLE, grid.recyclerView.getVisibility());

        // A 600 ms wait is past the 500 ms window, so the same query is sent again and shows
        // loading.
        Thread.sleep(600);
        assertEquals(app().getString(R.string.loading_videos), type("gratitude", true));
    }

    @Test
    public void shortSubmittedQueryShowsItsMessage() {
        // A short query that is submitted keeps the help text and, once the looper is idled, also
        // shows a toast, unlike a short query that is only typed.
        assertEquals(app().getString(R.string.search_help_text), type("ab ", true));
        shown();

        assertEquals(app().getString(R.string.err_short_query), ShadowToast.getTextOfLatestToast());
    }
}
