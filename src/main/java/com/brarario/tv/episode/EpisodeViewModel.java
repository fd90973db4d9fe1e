/*
 * Presents one episode row for data binding. Its selection drives the marker visibility and
 * background. Screen width and orientation choose which view the row aligns to and how far it is
 * indented.
 */
package com.brarario.tv.episode;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.databinding.Bindable;
import android.util.TypedValue;
import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.data.model.Item;
import com.brarario.tv.data.model.ItemActionPresenter;

public class EpisodeViewModel extends ItemActionPresenter {

    private boolean selected = false;
    private Resources resources;

    public EpisodeViewModel(Item item, Resources resources) {
        super(item);
        this.resources = resources;
    }

    @Bindable
    public int getSelectedVisibility() {
        return selected ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getBackgroundColor() {
        // Returns a color resource id, not a resolved color value.
        return selected ? R.color.medium_light_grey : android.R.color.transparent;
    }

    public String getSubtitle() {
        return "";
    }

    @Bindable
    public int getInnerMargin() {
        // Converts 0 dp, so the result is 0 at any density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                resources.getDisplayMetrics());
    }

    @Bindable
    public int getAlignMargin() {
        // Example at density 2: aligning to the thumbnail gives 16 dp = 32 px, and otherwise 157
        // dp = 314 px.
        int dp = getAlignViewId() == R.id.episode_thumbnail ? 16 : 157;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    @Bindable
    public int getAlignViewId() {
        float width = resources.getConfiguration().screenWidthDp;
        boolean isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // && binds tighter than ||, so 900 dp in landscape or any width under 600 picks the
        // thumbnail, while 700 dp, or 900 dp in portrait, picks the number.
        return width >= 800 && isLandscape || width < 600 ?
                R.id.episode_thumbnail : R.id.episode_number;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void applySelection(boolean selected) {
        this.selected = selected;
        // Refresh the bindings that depend on the selection
        notifyPropertyChanged(7);
        notifyPropertyChanged(1);
    }
}
