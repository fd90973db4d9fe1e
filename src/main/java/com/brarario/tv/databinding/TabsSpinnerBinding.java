/*
 * Binds a SeriesViewModel to a header of icon, title and subtitle, to a loading spinner, and to an
 * included start_watching layout above tabs and a pager. Model replacement, field id 18, changes
 * of the included binding and a full invalidation set bits 0x1, 0x4, 0x2 and 0x8 of dirtyFlags
 * under the instance lock. executeBindings takes and clears the bits, re-reads only what they
 * cover, and finishes by running the included binding's pending work, which invalidateAll and
 * hasPendingBindings also take into account.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.episode.SeriesViewModel;

public class TabsSpinnerBinding extends TabbedBinding {
    
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    static {
        // Nine slots; the container at index 1 includes start_watching, whose binding is slot 6.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(1, 
            new String[] {"start_watching"},
            new int[] {6},
            new int[] {R.layout.start_watching});
        // The tab layout and pager have ids but no bound expressions, so they are found by id into
        // slots 7 and 8.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tab_layout, 7);
        viewIds.put(R.id.view_pager, 8);
    }

    private final LinearLayout root;
    private final RelativeLayout container;
    private final TextView title;
    private SeriesViewModel viewModel;

    private long dirtyFlags = -1L;

    public TabsSpinnerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }
    private TabsSpinnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The app bar is null for this layout; icon and subtitle come from slots 2 and 3.
        super(bindingComponent, root, 2,
                null,
                (ProgressBar) bindings[5],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (StartWatchingBinding) bindings[6],
                (TabLayout) bindings[7],
                (ViewPager) bindings[8]
        );
        // Binding tags are only needed while mapping, so each bound view's tag is cleared; icon
        // and subtitle are cleared after super has stored them.
        this.spinner.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.container = (RelativeLayout) bindings[1];
        this.container.setTag(null);
        this.title = (TextView) bindings[4];
        this.title.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is covered by both masks in executeBindings, so every view is re-applied.
            dirtyFlags = 0x8L;
        }
        // A full invalidation also refreshes the included layout.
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
        // Registers the listener of slot 0 on the new model, so its property changes reach
        // onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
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
            // Field 18 sets 0x4, which is in the spinner mask 0xd but not in the text and image
            // mask 0x9.
            case 18: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 is the included binding; a whole-object change on it sets 0x2.
     */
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
            dirtyFlags = this.dirtyFlags;
            // Bits set while binding stay for the next pass, because the copy and the clear happen
            // under one lock.
            this.dirtyFlags = 0;
        }
        final SeriesViewModel viewModel = this.viewModel;
        int viewModelLoadingVisibility = 0;
        String viewModelThumbnailUrl = null;
        String viewModelSubtitle = null;
        String viewModelTitle = null;

        // Example: flags 0x1 after setViewModel make both 0x1&0xd and 0x1&0x9 non-zero, so
        // visibility, thumbnail URL, title and subtitle are all read.
        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
                viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                viewModelSubtitle = viewModel.getSubtitle();
                viewModelTitle = viewModel.getTitle();
            }
            // A null model keeps visibility 0, View.VISIBLE, and leaves the texts and URL null.
            if (viewModel != null) {
                viewModelLoadingVisibility = viewModel.getLoadingVisibility();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.spinner.setVisibility(viewModelLoadingVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
            // The thumbnail URL is handed to ViewUtils.loadImage for the icon.
            com.brarario.tv.adapters.ViewUtils.loadImage(this.icon, viewModelThumbnailUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitle);
        }
        // Brings the included layout up to date in the same pass.
        startWatching.executePendingBindings();
    }
}
