/*
 * Binds two models to one layout: a VideoState for the embedded player and a SeriesViewModel for
 * the tabbed series part. Each model has its own listener slot and its own dirty bits, so a change
 * on one side re-reads and applies only that side's views. The bits are 0x1 player replaced or
 * changed whole, 0x2 series replaced or changed whole, 0x4 player field 11, 0x8 series field 18,
 * and 0x10 full invalidation. Both models are set only through their typed setters.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.episode.SeriesViewModel;
import com.brarario.tv.player.VideoState;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public class VideoTabsBinding extends VideoTabbedBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six views are reached by id only, in slots 5 to 10; slots 0 to 4 are the root, video
        // container, title, subtitle and spinner.
        sViewsWithIds.put(com.brarario.tv.R.id.appbar, 5);
        sViewsWithIds.put(com.brarario.tv.R.id.video_view_frame, 6);
        sViewsWithIds.put(com.brarario.tv.R.id.video_view, 7);
        sViewsWithIds.put(com.brarario.tv.R.id.video_spinner, 8);
        sViewsWithIds.put(com.brarario.tv.R.id.tab_layout, 9);
        sViewsWithIds.put(com.brarario.tv.R.id.view_pager, 10);
    }

    private final RelativeLayout videoContainer;

    private final TextView subtitle;
    private VideoState playerViewModel;

    private SeriesViewModel tabViewModel;

    private long dirtyFlags = -1L;
    private final CoordinatorLayout root;

    public VideoTabsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private VideoTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only bound views get their tags cleared below; the id-only views keep theirs.
        super(bindingComponent, root, 2,
                (AppBarLayout) bindings[5],
                (ProgressBar) bindings[4],
                (TextView) bindings[2],
                (TabLayout) bindings[9],
                (ProgressBar) bindings[8],
                (BrightcoveExoPlayerVideoView) bindings[7],
                (FrameLayout) bindings[6],
                (ViewPager) bindings[10]
        );
        this.spinner.setTag(null);
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.videoContainer = (RelativeLayout) bindings[1];
        this.videoContainer.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x10 appears in all four masks, so the first pass binds both sides.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * No variable of this layout is set through an id, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    public void setPlayerViewModel(VideoState playerViewModel) {
        // Slot 0 listens to the player model, whose changes route to onChangeViewModel.
        updateRegistration(0, playerViewModel);
        this.playerViewModel = playerViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Both setters report id 23 to this binding's observers.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public void setTabViewModel(SeriesViewModel tabViewModel) {
        // Slot 1 listens to the series model, whose changes route to onChangeTabsModel.
        updateRegistration(1, tabViewModel);
        this.tabViewModel = tabViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VideoState) object, fieldId);
            case 1 :
                return onChangeTabsModel((SeriesViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VideoState ViewModel, int fieldId) {
        // field id 0 means the whole object changed
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 11 sets 0x4, which the loading mask 0x15 covers but the title mask 0x11 does
            // not.
            case 11: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTabsModel(SeriesViewModel TabsModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // Field 18 sets 0x8, which the spinner mask 0x1a covers but the subtitle mask 0x12
            // does not.
            case 18: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The copy and clear happen under the lock, so bits from changes made during binding
            // are kept for the next pass.
            this.dirtyFlags = 0;
        }
        String viewModelTitle = null;
        boolean viewModelLoading = false;
        final VideoState playerViewModel = this.playerViewModel;
        String tabsModelTitle = null;
        int tabsModelLoadingVisibility = 0;
        final SeriesViewModel tabViewModel = this.tabViewModel;

        // 0x15 is 0x10|0x4|0x1, the player side. Example: flags 0x8 from series field 18 make
        // 0x8&0x15 zero, so nothing is read from the player model.
        if ((dirtyFlags & 0x15L) != 0) {
            if ((dirtyFlags & 0x11L) != 0 && playerViewModel != null) {
                viewModelTitle = playerViewModel.getTitle();
            }
            if (playerViewModel != null) {
                viewModelLoading = playerViewModel.isLoading();
            }
        }
        // 0x1a is 0x10|0x8|0x2, the series side; with flags 0x8 only the loading visibility is
        // re-read, since 0x8&0x12 is zero.
        if ((dirtyFlags & 0x1aL) != 0) {
            if ((dirtyFlags & 0x12L) != 0 && tabViewModel != null) {
                tabsModelTitle = tabViewModel.getTitle();
            }
            // A null series model leaves the visibility at 0, View.VISIBLE, and the title null.
            if (tabViewModel != null) {
                tabsModelLoadingVisibility = tabViewModel.getLoadingVisibility();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.spinner.setVisibility(tabsModelLoadingVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The player's loading flag drives the video container's visibility through the
            // animated helper; a null player gives false.
            com.brarario.tv.adapters.ViewUtils.setVisibleAnimated(this.videoContainer, viewModelLoading);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The series title goes into the subtitle view, while the player title fills the title
            // view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, tabsModelTitle);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
}
