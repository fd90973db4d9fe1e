/*
 * Binds a SeriesViewModel to a layout with only a loading spinner, tabs and a pager, reusing
 * VideoTabbedBinding with its video, title and app bar fields left null. The model is set through
 * setTabViewModel or variable id 23 and observed in slot 1. Replacing it sets bit 0x2, its field
 * 18 sets 0x4, and a full invalidation sets 0x8. executeBindings reads only the loading visibility
 * and applies it to the spinner.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brarario.tv.R;
import com.brarario.tv.episode.SeriesViewModel;
import com.brarario.tv.player.VideoState;

public class TabsOnlyBinding extends VideoTabbedBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Tabs and pager are reached by id into slots 2 and 3; slot 0 is the root and slot 1 the
        // spinner.
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    private final LinearLayout root;
    private SeriesViewModel tabViewModel;

    private long dirtyFlags = -1L;

    public TabsOnlyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TabsOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two slots: 0 is typed as VideoState in onFieldChange and 1 holds the series model.
        super(bindingComponent, root, 2,
                null,
                (ProgressBar) bindings[1],
                null,
                (TabLayout) bindings[2],
                null,
                null,
                null,
                (ViewPager) bindings[3]
        );
        this.spinner.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in the 0xe mask, so the first pass sets the spinner.
            dirtyFlags = 0x8L;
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


    public boolean setVariable(int variableId, Object variable) {
        // 23 is the id of the bound variable; any other id returns false.
        switch (variableId) {
            case 23:
                setTabViewModel((SeriesViewModel) variable);
                return true;
        }
        return false;
    }

    public void setTabViewModel(SeriesViewModel tabViewModel) {
        // The series model uses slot 1, so its changes reach onFieldChange with localFieldId 1 and
        // go to onChangeTabsModel.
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
            case 18: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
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
            // The copy and clear happen under the lock, so bits set during this pass survive for
            // the next one.
            this.dirtyFlags = 0;
        }
        int tabsModelLoadingVisibility = 0;
        final SeriesViewModel tabViewModel = this.tabViewModel;

        // 0xe is 0x2|0x4|0x8. Example: field 18 alone gives flags 0x4, and 0x4&0xe is non-zero, so
        // the visibility is re-read and applied; a null model yields 0, View.VISIBLE.
        if ((dirtyFlags & 0xeL) != 0 && tabViewModel != null) {
            tabsModelLoadingVisibility = tabViewModel.getLoadingVisibility();
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.spinner.setVisibility(tabsModelLoadingVisibility);
        }
    }
}
