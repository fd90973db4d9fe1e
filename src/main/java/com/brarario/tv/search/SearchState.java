package com.brarario.tv.search;

import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.brarario.tv.R;

/**
 * Represents the different states of the search page.
 */
public class SearchState extends BaseObservable {

    /**
     * LOADED is the only state that shows the list and hides the message area.
     */
    public static final int NO_QUERY = 1;
    public static final int NO_RESULTS = 2;
    public static final int LOADING = 3;
    public static final int LOADED = 0;
    public static final int ERROR = 4;

    private Resources resources;
    private String noResultsQuery;
    /**
     * Starts GONE and only changes through setState or setListVisibility. A LOADED state passed to
     * the constructor leaves the list hidden until setState runs.
     */
    private int listVisibility = View.GONE;
    private int state = NO_QUERY;

    /**
     * Constructs the search state given a set of resources and an initial state.
     * @param resources Resources to be used to retrieve Strings.
     * @param state The initial state.
     */
    public SearchState(Resources resources, int state) {
        this.resources = resources;
        this.state = state;
    }

    /**
     * Sets the current state of {@code this}.
     * @param state The new state.
     */
    public void setState(int state) {
        this.state = state;
        // Refresh the bindings of the state-dependent properties
        notifyPropertyChanged(6);
        notifyPropertyChanged(5);
        notifyPropertyChanged(18);
        // Every state other than LOADED hides the list.
        if(state == LOADED) {
            setListVisibility(View.VISIBLE);
        }  else {
            setListVisibility(View.GONE);
        }
    }

    /**
     * Returns the message associated with the current state.
     * @return The message.
     */
    @Bindable
    public String getMessage() {
        // LOADED and any unknown code give an empty message.
        switch(state) {
            case LOADING:
                return resources.getString(R.string.loading_videos);
            case NO_QUERY:
                return resources.getString(R.string.search_help_text);
            case NO_RESULTS:
                // noResultsQuery stays null until setNoResultsQuery is called. Set it before
                // switching to NO_RESULTS.
                return resources.getString(R.string.no_search_results, noResultsQuery);
            case ERROR:
                return resources.getString(R.string.err_no_videos);
            default:
                return "";
        }
    }

    @Bindable
    public int getListVisibility() {
        return listVisibility;
    }

    public void setListVisibility(int listVisibility) {
        this.listVisibility = listVisibility;
        // Notifies on its own, so callers outside setState also update the view.
        notifyPropertyChanged(15);
    }

    /**
     * Returns the visibility of the message area, hidden once results are loaded.
     * @return The visibility.
     */
    @Bindable
    public int getResultsVisibility() {
        return state == LOADED ? View.GONE : View.VISIBLE;
    }

    /**
     * Returns the visibility state of the loading progress spinner.
     * @return The visibility.
     */
    @Bindable
    public int getProgressVisibility() {
        // INVISIBLE rather than GONE keeps the spinner's layout space while it is hidden.
        return state == LOADING ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Stores the query to be used in the {@code NO_RESULTS} error message.
     * @param query The query.
     */
    public void setNoResultsQuery(String query) {
        this.noResultsQuery = query;
    }
}
