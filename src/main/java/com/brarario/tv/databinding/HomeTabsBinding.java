/*
 * Binds a SeriesViewModel to a header of logo image, heading and caption, to a loading spinner,
 * and to an included start_watching layout, all inside a coordinator with an app bar, tabs and a
 * pager. Setters and observable changes OR bits into dirtyFlags under the instance lock, then
 * request a rebind. executeBindings later takes and clears those bits and touches only the views
 * whose bits are set. Bit 0x1 means the model was replaced or changed whole, 0x2 that the included
 * binding changed, 0x4 that field id 18 changed, and 0x8 a full invalidation. The included
 * StartWatchingBinding is invalidated, polled and executed together with this one.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarario.tv.episode.SeriesViewModel;

public class HomeTabsBinding extends TabbedBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten view slots in all; the header at index 1 includes start_watching, whose binding
        // lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"start_watching"},
            new int[] {6},
            new int[] {com.brarario.tv.R.layout.start_watching});
        // Views that have an id but no bound expression are found by id and stored in slots 7 to
        // 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.brarario.tv.R.id.appbar, 7);
        sViewsWithIds.put(com.brarario.tv.R.id.tab_layout, 8);
        sViewsWithIds.put(com.brarario.tv.R.id.view_pager, 9);
    }

    private final LinearLayout header;

    private final TextView heading;

    private final TextView caption;
    private SeriesViewModel viewModel;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1L;
    private final CoordinatorLayout root;
    private final ImageView logo;

    public HomeTabsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns the views indexed as above, and the
        // private constructor casts them into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HomeTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the view model and 1 for the included binding. Icon and
        // subtitle are passed as null, so those inherited fields are null for this layout.
        super(bindingComponent, root, 2,
                (AppBarLayout) bindings[7],
                (ProgressBar) bindings[5],
                null,
                null,
                (StartWatchingBinding) bindings[6],
                (TabLayout) bindings[8],
                (ViewPager) bindings[9]
        );
        // The binding tags are only needed while mapping, so each bound view's tag is cleared.
        this.spinner.setTag(null);
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.header = (LinearLayout) bindings[1];
        this.header.setTag(null);
        this.logo = (ImageView) bindings[2];
        this.logo.setTag(null);
        this.heading = (TextView) bindings[3];
        this.heading.setTag(null);
        this.caption = (TextView) bindings[4];
        this.caption.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every view gets a value even before a model is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assignment, not OR: older pending bits are subsumed because 0x8 matches every mask
            // in executeBindings.
            dirtyFlags = 0x8L;
        }
        // A full rebind also refreshes the included layout.
        startWatching.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts, since executeBindings runs it at its end.
        if (startWatching.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // 23 is the id of the bound variable; any other id returns false.
        switch (variableId) {
            case 23:
                setViewModel((SeriesViewModel) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(SeriesViewModel viewModel) {
        // Registers the listener of slot 0 on the new model, so its later property changes arrive
        // in onFieldChange with localFieldId 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells this binding's own observers that variable 23 changed; requestRebind then
        // schedules executeBindings instead of running it now.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true marks the binding
        // for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SeriesViewModel) object, fieldId);
            case 1 :
                return onChangeStartWatching((StartWatchingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SeriesViewModel ViewModel, int fieldId) {
        // field id 0 means the whole object changed
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 18 only sets 0x4, which executeBindings maps to the spinner alone; title,
            // caption and image are not re-read.
            case 18: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeStartWatching(StartWatchingBinding StartWatching, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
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
            // Flags are copied and cleared under the lock, so a change arriving during binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SeriesViewModel viewModel = this.viewModel;
        int viewModelLoadingVisibility = 0;
        String viewModelThumbnailUrl = null;
        String viewModelSubtitle = null;
        String viewModelTitle = null;

        // 0xd is 0x1|0x4|0x8. Example: after only field 18 changes, flags are 0x4, so 0x4&0xd is
        // non-zero but 0x4&0x9 is zero, and only the loading visibility is read.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
                viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                viewModelSubtitle = viewModel.getSubtitle();
                viewModelTitle = viewModel.getTitle();
            }
            // With a null model the visibility stays 0, which is View.VISIBLE, so the spinner
            // shows.
            if (viewModel != null) {
                viewModelLoadingVisibility = viewModel.getLoadingVisibility();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.spinner.setVisibility(viewModelLoadingVisibility);
        }
        // 0x9 is 0x1|0x8: texts and image change only on model replacement or full invalidation,
        // and a null model gives them null.
        if ((dirtyFlags & 0x9L) != 0) {
            com.brarario.tv.adapters.ViewUtils.loadImage(this.logo, viewModelThumbnailUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.heading, viewModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.caption, viewModelSubtitle);
        }
        // Brings the included layout up to date in the same pass as the header.
        startWatching.executePendingBindings();
    }
}
