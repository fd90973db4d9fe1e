/*
 * Receives a series' seasons through the ItemsCallback methods and drives the series screen. Every
 * outcome hides the loading indicator. A result fills the SeasonsAdapter, tells the Callback that
 * the pages changed, and selects the first season's first episode. Selecting updates the bound
 * title and posts an ItemProgress event on the default EventBus, and onPlayClicked later posts the
 * selected episode inside an ItemWrapper. Errors and empty results are shown as long toasts.
 */
package com.brarario.tv.episode;

import android.content.Context;
import android.databinding.Bindable;
import android.view.View;
import android.widget.Toast;

import com.brarario.tv.R;
import com.brarario.tv.analytics.ItemProgress;
import com.brarario.tv.analytics.ItemWrapper;
import com.brarario.tv.data.model.ApiError;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.brarario.tv.network.ItemsCallback;
import com.brightcove.player.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SeriesViewModel extends ItemActionPresenter implements ItemsCallback {

    private Context context;
    private SeasonsAdapter seasonsAdapter;
    private Callback callback;
    private boolean loading;
    private String title;
    /**
     * Set only when the first season's first item exists, and null until then.
     */
    private Item selectedEpisode;

    @Bindable
    public String getTitle() {
        return title;
    }

    @Bindable
    public int getTitleVisibility() {
        return StringUtil.isEmpty(title) ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getLoadingVisibility() {
        return loading ? View.VISIBLE : View.GONE;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(18);
    }

    public void updateTitle(Item episode) {
        title = episode.getName();
        // Refresh the bindings that depend on the title
        notifyPropertyChanged(19);
        notifyPropertyChanged(20);
    }

    public void onPlayClicked(View v) {
        // selectedEpisode is posted as it stands, including null before onItems has selected
        // anything.
        EventBus.getDefault().post(new ItemWrapper(selectedEpisode));
    }

    public SeriesViewModel(Context context, Item series, SeasonsAdapter seasonsAdapter, Callback callback) {
        super(series);
        this.context = context;
        this.seasonsAdapter = seasonsAdapter;
        this.callback = callback;
    }

    @Override
    public void onItems(List<Item> items) {
        // Each callback outcome clears loading: this one, onError and onEmpty.
        setLoading(false);
        // A one-item result that holds children is unwrapped to them. A single series holding
        // three seasons gives three pages.
        if(items.size() == 1 && items.get(0).getItems() != null) {
            items = items.get(0).getItems();
        }

        // Every season gets a page, an empty one when it has no items. This keeps seasons and
        // seasonItems index-aligned.
        List<List<Item>> seasons = new ArrayList<>(items.size());
        List<Item> seasonItems = new ArrayList<>(items.size());
        for(Item season : items) {
            if (season.getItems() != null && !season.getItems().isEmpty()) {
                seasons.add(season.getItems());
            } else {
                // An empty season, or one whose items are null, gets a fresh empty list, which
                // SeasonsAdapter shows as its empty text.
                seasons.add(new ArrayList<Item>(0));
            }
            seasonItems.add(season);
        }
        // Season items are set first because setSeasons refreshes the pager, which reads titles from
        // them.
        seasonsAdapter.setSeasonItems(seasonItems);
        seasonsAdapter.setSeasons(seasons);
        // Runs after both adapter lists are in place, so the listener sees the new page count.
        callback.onChanged();

        // Only the first season is checked: if it is empty, nothing is selected even when later
        // seasons have episodes, and the title keeps its old value.
        if(!seasons.isEmpty() && seasons.get(0) != null && !seasons.get(0).isEmpty() && seasons.get(0).get(0) != null) {
            selectedEpisode = seasons.get(0).get(0);
            updateTitle(selectedEpisode);
            EventBus.getDefault().post(new ItemProgress(selectedEpisode, 1));
        }
    }

    @Override
    public void onError(ApiError error) {
        com.brightcove.a.b_2.a("OnError: '%s'", error.getDisplayMessage());
        setLoading(false);
        Toast.makeText(context, error.getDisplayMessage(),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onEmpty() {
        com.brightcove.a.b_2.a("onNoResults");
        setLoading(false);
        Toast.makeText(context, R.string.err_no_series, Toast.LENGTH_LONG).show();
    }

    public interface Callback {
        public void onChanged();
    }
}
