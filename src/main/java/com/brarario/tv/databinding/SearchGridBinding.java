/*
 * Binds a SearchState to a search screen made of a results list, a progress spinner and a message
 * text. Each observable field of the model has its own dirty bit, so a change to one field
 * re-reads and applies only the matching getter and view. Replacing the model (0x1) or
 * invalidating (0x20) refreshes all four. The message and the results visibility both land on the
 * same title view, one as its text and the other as its visibility.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.search.SearchState;

public class SearchGridBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; every view kept here is a bound view with a binding tag.
        sViewsWithIds = null;
    }

    private final RelativeLayout container;

    public final RecyclerView recyclerView;

    public final ProgressBar spinner;

    public final TextView title;
    private SearchState viewModel;

    private long dirtyFlags = -1L;

    public SearchGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: 0 container, 1 list, 2 spinner, 3 title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.spinner = (ProgressBar) bindings[2];
        this.spinner.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // After a full invalidation 0x20 is the only bit set, and it appears in every mask
            // below.
            dirtyFlags = 0x20L;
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
                setViewModel((SearchState) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(SearchState viewModel) {
        // Slot 0 is the only observable slot, matching the count 1 passed to the super
        // constructor.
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
                return onChangeViewModel((SearchState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SearchState ViewModel, int fieldId) {
        // field id 0 means the whole object changed
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field ids 15, 18, 5 and 6 map to bits 0x2, 0x4, 0x8 and 0x10, which the list,
            // progress, message and results masks read in that order.
            case 15: {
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
            case 5: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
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
            // The copy and clear happen under the lock, so bits set during this pass stay for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final SearchState viewModel = this.viewModel;
        int viewModelListVisibility = 0;
        int viewModelResultsVisibility = 0;
        String viewModelMessage = null;
        int viewModelProgressVisibility = 0;

        // 0x3f is the union of all six bits, so any pending change enters the read block.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Each mask is 0x21 plus one field bit: 0x23 list (field 15), 0x31 results (field 6),
            // 0x29 message (field 5), 0x25 progress (field 18). Example: a change to field 5 alone
            // gives flags 0x8; 0x8&0x29 is non-zero and the others are zero, so only the message
            // is fetched and set.
            if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                viewModelListVisibility = viewModel.getListVisibility();
            }
            if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                viewModelResultsVisibility = viewModel.getResultsVisibility();
            }
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                viewModelMessage = viewModel.getMessage();
            }
            if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                viewModelProgressVisibility = viewModel.getProgressVisibility();
            }
        }
        // With a null model the text becomes null and each visibility 0, View.VISIBLE.
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelMessage);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.title.setVisibility(viewModelResultsVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.recyclerView.setVisibility(viewModelListVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.spinner.setVisibility(viewModelProgressVisibility);
        }
    }
    public static SearchGridBinding bindView(View root, DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's binding tag throws before construction.
        if (!"layout/search_grid_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SearchGridBinding(bindingComponent, root);
    }
}
