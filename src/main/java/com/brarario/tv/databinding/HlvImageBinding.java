/*
 * Binds one image card to an ItemActionPresenter, loading its thumbnail URL and sending card
 * clicks to the item's onPlayClick. A new or changed item sets bit 0x1 and invalidateAll sets 0x2;
 * both request a rebind. executeBindings snapshots and zeroes the flags under the lock, then
 * applies the click handler and thumbnail when either bit is set. The HlvImageClickListener is
 * built on first use and kept, with its item swapped on each rebind.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.data.model.ItemActionPresenter;

public class HlvImageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final CardView cardView;

    public final ImageView thumbnail;

    private ItemActionPresenter item;

    private HlvImageClickListener clickListener;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public HlvImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // A single local field, id 0, tracks the item; setItem registers it and onFieldChange
        // handles it.
        super(bindingComponent, root, 1);

        // Maps two views: the card at index 0 and the thumbnail at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.cardView = (CardView) bindings[0];

        this.cardView.setTag(null);

        this.thumbnail = (ImageView) bindings[1];

        this.thumbnail.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    /**
     * Assigns rather than ORs, so pending bits become 0x2; the 0x3 mask in executeBindings() still matches that,
     * and all views are reapplied.
     */
    public void invalidateAll() {

        synchronized (this) {

            dirtyFlags = 0x2L;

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

        // Registers the item as local field 0, so a property change on it calls onFieldChange with
        // that id.
        updateRegistration(0, item);

        this.item = item;

        synchronized (this) {

            dirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(23);

        super.requestRebind();

    }

    public ItemActionPresenter getItem() {

        return item;

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangeItem((ItemActionPresenter) object, fieldId);

            default:

                return false;

        }

    }

    /**
     * Field id 0 sets bit 0x1 and returns true to ask for a rebind; other ids return false and no
     * view is touched.
     */
    private boolean onChangeItem(ItemActionPresenter item, int fieldId) {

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

    @Override

    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            // Taking the flags and zeroing them in one locked step keeps a concurrent setItem's
            // bit for the following pass.
            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        HlvImageClickListener clickHandler = null;

        String stringItemThumbnailUrl = null;

        ItemActionPresenter item = this.item;

        // A null item leaves the handler and thumbnail URL null; they are still applied below, which
        // removes the click listener.
        if (((dirtyFlags & 0x3L) != 0) && (item != null)) {

            stringItemThumbnailUrl = item.getThumbnailUrl();

            // Lazily built once, then reused; only its item reference changes between rebinds.
            if (clickListener == null) {

                clickListener = new HlvImageClickListener();

            }

            clickHandler = clickListener.setItem(item);

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.cardView.setOnClickListener(clickHandler);

            ViewUtils.loadImage(this.thumbnail, stringItemThumbnailUrl);

        }

    }

    public static HlvImageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // Binding succeeds only for a view tagged with this layout; otherwise a RuntimeException
        // naming the actual tag is thrown.
        if (!"layout/hlv_image_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new HlvImageBinding(bindingComponent, view);

    }

    public static class HlvImageClickListener implements android.view.View.OnClickListener {

        private ItemActionPresenter item;

        /**
         * Hands back itself for a non-null item and null for a null one, so a missing item removes
         * the card's click listener.
         */
        public HlvImageClickListener setItem(ItemActionPresenter item) {

            this.item = item;

            return this.item == null ? null : this;

        }

        @Override

        public void onClick(android.view.View view) {

            // Only reached after setItem with a non-null item, since executeBindings attaches this
            // listener only in that case.
            this.item.onPlayClick(view);

        }

    }

}
