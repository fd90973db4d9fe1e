/*
 * Runs a search-as-you-type screen. SearchView text changes and submits go through performSearch
 * to SearchLoader, and its results come back through the ItemsCallback methods. A SearchState
 * bound to the layout shows the help text, the loading spinner, a no-results or error message, or
 * the result grid, and each path sets it. The current text is kept in query, saved with the
 * instance state, replayed in onResume, and used to filter returned items. onCreateView must have
 * built state, adapter and loader before any search or result arrives.
 */
package com.brarario.tv.search;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.brarario.tv.R;
import com.brarario.tv.adapter.ItemAdapter;
import com.brarario.tv.analytics.HitParams;
import com.brarario.tv.databinding.SearchGridBinding;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.network.ItemsCallback;
import com.brarario.tv.ui.TitleFragment;
import com.brarario.tv.adapters.DialogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends TitleFragment implements SearchView.OnQueryTextListener, ItemsCallback {

    private String query;
    private SearchState state;
    private SearchLoader loader;
    private ItemAdapter adapter;
    private MenuItem menuItem;
    /**
     * Set again whenever the typed text is too short to search. The next result list then posts
     * exactly one "Search Results" hit.
     */
    private boolean resultsPending = true;

    public SearchFragment() { }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated, null is returned and state stays null, which
        // onQueryTextChange checks for.
        View root = null;
        if(container != null) {
            SearchGridBinding binding = DataBindingUtil.inflate(inflater, R.layout.search_grid, container, false);
            state = new SearchState(getResources(), SearchState.NO_QUERY);
            binding.setViewModel(state);

            adapter = new ItemAdapter(1);
            RecyclerView recyclerView = binding.recyclerView;
            recyclerView.setAdapter(adapter);
            // The column count comes from a resource, so it can vary by configuration.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.num_columns), StaggeredGridLayoutManager.VERTICAL));

            loader = new SearchLoader(this, getContext());
            root = binding.getRoot();
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onViewStateRestored reads back, and a null query is stored as
        // it is.
        outState.putString("search_query", query);
        com.brightcove.a.b_2.c("Saving current search text: " + query);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null) {
            query = savedInstanceState.getString("search_query");
            com.brightcove.a.b_2.c("Restoring current search text: " + query);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a restored or earlier query: the change call searches when the text is long
        // enough, then submit searches again and hides the keyboard. SearchLoader ignores an
        // identical query sent within 500 ms, so the second load usually returns false and does
        // not set LOADING again.
        if(!TextUtils.isEmpty(query)) {
            onQueryTextChange(query);
            onQueryTextSubmit(query);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the menu item's SearchView so it stops receiving text
        // events.
        if(menuItem != null) {
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            searchView.setOnQueryTextListener(null);
            menuItem = null;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        performSearch(newText);
        hideKeyboard();
        return true;
    }

    /**
     * Searches as the user types, but only from three characters, not counting spaces at either
     * end. Empty text resets to the help message, and shorter text only rearms the analytics flag.
     * The text is stored in every case.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if(state != null) {
            if(TextUtils.isEmpty(newText)) {
                state.setState(SearchState.NO_QUERY);
            } else if(newText.trim().length() >= 3) {
                performSearch(newText);
            } else {
                resultsPending = true;
            }
        }
        // Stored even when state is null, so onResume and the filter still see it.
        query = newText;
        return true;
    }

    private void performSearch(String query) {
        String normalized = query.trim();
        // Short text reaches here only through submit, because onQueryTextChange checks the length
        // first. For example, submitting " ab " trims to "ab", length 2, and shows the dialog.
        if (normalized.length() >= 3) {
            com.brightcove.a.b_2.b("Performing search using query '%s'", normalized);
            // Set before loading so that a later NO_RESULTS message names this query.
            state.setNoResultsQuery(normalized);
            // LOADING is set only when a request was actually sent, and a throttled repeat leaves
            // the state as it was.
            if (loader.load(normalized)) {
                state.setState(SearchState.LOADING);
            }
        } else {
            DialogUtils.showDialogMessage(
                    getActivity(),
                    getResources().getString(R.string.err_short_query),
                    null);
        }
    }

    @Override
    public void onItems(List<Item> items) {
        if (resultsPending) {
            EventBus.getDefault().post(new HitParams("Search Results", null));
            resultsPending = false;
        }

        List<Item> filtered = filterByQuery(items);
        // Clearing and then setting replaces the grid contents. An empty filtered list leaves the
        // old items in place but switches to NO_RESULTS, which hides the list.
        if(!filtered.isEmpty()) {
            adapter.clearItems();
            adapter.setItems(filtered);
            state.setState(SearchState.LOADED);
        } else {
            onEmpty();
        }
    }

    private List<Item> filterByQuery(List<Item> items) {
        List<Item> filtered = new ArrayList<>();
        for(Item item : items) {
            // Case-insensitive substring match on the name against the trimmed stored query, as
            // it was searched.
            if(item.getName().toLowerCase().contains(query.trim().toLowerCase())) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    @Override
    public void onError(ApiError error) {
        state.setState(SearchState.ERROR);
    }

    @Override
    public void onEmpty() {
        state.setState(SearchState.NO_RESULTS);
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is hidden when no view in the activity has focus.
        if(activity.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    0);
        }
    }
}
