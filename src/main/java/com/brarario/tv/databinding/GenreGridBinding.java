/*
 * Switches a genre screen between its list, a loading spinner and a message text, using a
 * GenrePresenter's visibility and message getters. Each field the presenter reports sets its own
 * dirty bit, and executeBindings() reads and writes only the view property that bit covers. Bit
 * 0x1 (presenter replaced, or field 0) and bit 0x20 (invalidateAll) cover all four. Flags are
 * taken and cleared under synchronized (this) at the start of each pass.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.action.GenrePresenter;

public class GenreGridBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, mapBindings finds every view by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    private final RelativeLayout root;
    private GenrePresenter genre;
    private long dirtyFlags = -1;

    public GenreGridBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Four slots: the root RelativeLayout at 0, the list at 1, the spinner at 2 and the text
        // at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static GenreGridBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/genre_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GenreGridBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, present in each of the masks 0x23, 0x25, 0x29 and 0x31, so the first
            // pass sets all four view properties.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
                setGenre((GenrePresenter) variable);
                return true;
        }
        return false;
    }

    public void setGenre(GenrePresenter genre) {
        // Registers the presenter as local field 0, so its field changes reach onFieldChange.
        updateRegistration(0, genre);
        this.genre = genre;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGenre((GenrePresenter) object, fieldId);
        }
        return false;
    }

    /**
     * Field ids map to bits: 0 to 0x1, 8 to 0x2 (content visibility), 18 to 0x4 (loading
     * visibility), 5 to 0x8 (message) and 6 to 0x10 (list visibility). Unknown ids return false.
     */
    private boolean onChangeGenre(GenrePresenter Genre, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            case 8: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            case 18: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
            case 5: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
            case 6: {
                synchronized (this) {
                    dirtyFlags |= 0x10;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change during this pass is
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int contentVisibility = 0;
        int listVisibility = 0;
        java.lang.String messageGenre = null;
        int loadingVisibility = 0;
        GenrePresenter genre = this.genre;

        // 0x3f is the union of all six bits, so nothing is read when no flag is set.
        if ((dirtyFlags & 0x3f) != 0) {


            if ((dirtyFlags & 0x23) != 0) {
                if (genre != null) {
                    // read genre.contentVisibility
                    contentVisibility = genre.getContentVisibility();
                }
            }
            // Example: field 6 sets 0x10. 0x10 & 0x31 is non-zero, while 0x10 masked with 0x23,
            // 0x25 or 0x29 is 0, so only the text view's visibility is read and written.
            if ((dirtyFlags & 0x31) != 0) {
                if (genre != null) {
                    // read genre.listVisibility
                    listVisibility = genre.getListVisibility();
                }
            }
            if ((dirtyFlags & 0x29) != 0) {
                if (genre != null) {
                    // read genre.message
                    messageGenre = genre.getMessage();
                }
            }
            if ((dirtyFlags & 0x25) != 0) {
                if (genre != null) {
                    // read genre.loadingVisibility
                    loadingVisibility = genre.getLoadingVisibility();
                }
            }
        }
        // The message is written into titleText, and the list-visibility getter controls that same
        // text view. The RecyclerView's visibility comes from the content-visibility getter.
        if ((dirtyFlags & 0x29) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, messageGenre);
        }
        if ((dirtyFlags & 0x31) != 0) {
            this.titleText.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x23) != 0) {
            // With a null presenter, 0 is passed, which equals View.VISIBLE.
            this.recyclerView.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x25) != 0) {
            this.progressBar.setVisibility(loadingVisibility);
        }
    }
}
