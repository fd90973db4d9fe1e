/*
 * Binds a title row and a list: the item's getTitle() text goes into the inherited titleView, and
 * the RecyclerView is exposed through the base class for callers to fill. The item is observed
 * under local field 1 and sets 0x2, and invalidateAll sets 0x4. Both bits fall under the 0x6 mask
 * that executeBindings checks before it writes the title. The message, spinner, video and frame
 * slots of the base class are null for this layout.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.brarario.tv.player.VideoState;

public class ListViewBinding extends ContentBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        // Maps the list_view id to index 2 of the array that mapBindings returns, and the
        // constructor passes that entry on as the list view.
        sViewsWithIds.put(R.id.list_view, 2);

    }

    private final LinearLayout rootLayout;

    private ItemActionPresenter item;

    /**
     * Bits: 0x1 player field 0, 0x2 item field 0, 0x4 set by invalidateAll.
     */
    private long dirtyFlags = -1;

    public ListViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // Maps three views (0 root layout, 1 title, 2 list) before delegating, because the
        // superclass constructor needs the views and the fields are final.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));

    }

    private ListViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // Two local fields: 0 for the player that onFieldChange handles, and 1 for the item.
        super(bindingComponent, root, 2, (TextView) bindings[1], (RecyclerView) bindings[2], null,

                null, null, null);

        this.titleView.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            dirtyFlags = 0x4L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    public boolean setVariable(int variableId, Object variable) {
        // 23 is the id of the bound variable; any other id returns false.
        switch (variableId) {
            case 23:
                setItem((ItemActionPresenter) variable);
                return true;
        }
        return false;
    }

    public void setItem(ItemActionPresenter item) {

        // Uses local field 1, matching the case 1 dispatch in onFieldChange.
        updateRegistration(1, item);

        this.item = item;

        synchronized (this) {

            dirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(23);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangePlayer((VideoState) object, fieldId);

            case 1:

                return onChangeItem((ItemActionPresenter) object, fieldId);

            default:

                return false;

        }

    }

    /**
     * No mask in executeBindings() reads bit 0x1. A player change only makes hasPendingBindings() return true; no view changes.
     */
    private boolean onChangePlayer(VideoState player, int fieldId) {

        switch (fieldId) {

            case 0:

                synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

                return true;

            default:

                return false;

        }

    }

    private boolean onChangeItem(ItemActionPresenter item, int fieldId) {

        switch (fieldId) {

            case 0:

                synchronized (this) {

                    dirtyFlags |= 0x2L;

                }

                return true;

            default:

                return false;

        }

    }

    @Override

    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        String stringItemTitle = null;

        ItemActionPresenter item = this.item;

        // Example: a new item gives flags 0x2, and 0x2&0x6 is nonzero, so the title is read; a
        // player-only change gives flags 0x1, and 0x1&0x6 is 0, so nothing runs.
        if (((dirtyFlags & 0x6L) != 0) && (item != null)) {

            stringItemTitle = item.getTitle();

        }

        // A null item still writes a null title, which clears the text view.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, stringItemTitle);

        }

    }

}
