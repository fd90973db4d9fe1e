/*
 * Builds one pager page per season, each holding a RecyclerView with an EpisodeAdapter or an empty
 * message. seasons supplies page contents and seasonItems supplies page titles, and both are read
 * by the same position. getPageTitle therefore needs seasonItems to hold at least as many entries
 * as seasons. seasonViews tracks the lists of live pages: initPage adds them, destroyItem removes
 * them, and notifyDataSetChanged forwards the refresh to each tracked list's adapter.
 */
package com.brarario.tv.episode;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brarario.tv.R;
import com.brarario.tv.data.model.Item;
import com.draviren.views.LayoutPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter to display a list of seasons as pages. Each season
 * displays a list of episodes. item names are used for the page titles.
 */
public class SeasonsAdapter extends LayoutPagerAdapter {
    private List<List<Item>> seasons;
    private List<RecyclerView> seasonViews;
    private List<Item> seasonItems;

    public void setSeasons(List<List<Item>> seasons) {
        this.seasons = seasons;
        // Replaced rather than cleared before the refresh below, so lists from pages built for the
        // old seasons are not refreshed.
        seasonViews = new ArrayList<>(seasons.size());
        notifyDataSetChanged();
    }

    public void setSeasonItems(List<Item> seasonItems) {
        this.seasonItems = seasonItems;
    }

    @Override
    protected void initPage(ViewGroup page, int position) {
        // Before setSeasons runs there is nothing to show and seasonViews is still null.
        if(seasons == null) return;

        RecyclerView seasonView = page.findViewById(R.id.seasons_view);
        seasonViews.add(seasonView);
        seasonView.setLayoutManager(new LinearLayoutManager(page.getContext()));
        // A null or empty season shows the empty text and gets no adapter.
        if(!seasons.isEmpty() && seasons.get(position) != null && !seasons.get(position).isEmpty()) {
            page.findViewById(R.id.empty_text).setVisibility(View.GONE);
            EpisodeAdapter adapter = new EpisodeAdapter();
            adapter.setItems(seasons.get(position));
            seasonView.setAdapter(adapter);
        } else {
            page.findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A destroyed page's list is no longer refreshed.
        seasonViews.remove(((View) object).findViewById(R.id.seasons_view));
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from seasonItems by position, not from seasons.
        Item item = seasonItems.get(position);
        return item != null ? item.getName() : "";
    }

    @Override
    public int getCount() {
        // No pages exist until setSeasons has run.
        return seasons == null ? 0 : seasons.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (seasonViews != null && !seasonViews.isEmpty()) {
            for (RecyclerView seasonList : seasonViews) {
                seasonList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    protected SeasonsAdapter() {
        super(null, 0, 0);
    }
}
