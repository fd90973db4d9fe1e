package com.brarario.tv.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.data.model.ItemActionPresenter;

public class HlvImageBinding extends android.a.l {

    private static final android.a.l.b_2 sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    public final CardView cardView;

    public final ImageView thumbnail;

    private ItemActionPresenter item;

    private HlvImageClickListener clickListener;

    /**
     * Starts with every bit set, but the constructor's markAllDirty call replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public HlvImageBinding(android.a.d bindingComponent, View root) {

        super(bindingComponent, root, 1);

        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.cardView = (CardView) bindings[0];

        this.cardView.setTag(null);

        this.thumbnail = (ImageView) bindings[1];

        this.thumbnail.setTag(null);

        a(root);

        markAllDirty();

    }

    /**
     * Assigns rather than ORs, so pending bits become 0x2; the 0x3 mask in c() still matches that,
     * and all views are reapplied.
     */
    public void markAllDirty() {

        synchronized (this) {

            dirtyFlags = 0x2L;

        }

        g();

    }

    @Override

    public boolean d() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    /**
     * Sets bit 0x1; right after construction the flags read 0x2 | 0x1 = 0x3.
     */
    public void setItem(ItemActionPresenter item) {

        a(0, item);

        this.item = item;

        synchronized (this) {

            dirtyFlags |= 0x1L;

        }

        a(23);

        super.g();

    }

    public ItemActionPresenter getItem() {

        return item;

    }

    @Override

    protected boolean a(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangeItem((ItemActionPresenter) object, fieldId);

            default:

                return false;

        }

    }

    /**
     * Only field id 0 marks this binding dirty; other ids return false and change nothing.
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

    protected void c() {

        long dirtyFlags;

        // Reading and clearing under one lock means a change that arrives during the view updates
        // sets a fresh bit instead of being lost.
        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        HlvImageClickListener clickHandler = null;

        String stringItemCategoryId = null;

        ItemActionPresenter item = this.item;

        // A null item leaves the handler and category id null; they are still applied below, which
        // removes the click listener.
        if (((dirtyFlags & 0x3L) != 0) && (item != null)) {

            stringItemCategoryId = item.getCategoryId();

            if (clickListener == null) {

                clickListener = new HlvImageClickListener();

            }

            clickHandler = clickListener.setItem(item);

        }

        if ((dirtyFlags & 0x3L) != 0) {

            this.cardView.setOnClickListener(clickHandler);

            ViewUtils.loadImage(this.thumbnail, stringItemCategoryId);

        }

    }

    public static HlvImageBinding bind(View view, android.a.d bindingComponent) {

        // A null tag fails this check as well, since equals is called on the literal.
        if (!"layout/hlv_image_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new HlvImageBinding(bindingComponent, view);

    }

    /**
     * Reused across items. setItem returns null for a null item, so the card never holds a
     * listener whose item is null.
     */
    public static class HlvImageClickListener implements android.view.View.OnClickListener {

        private ItemActionPresenter item;

        public HlvImageClickListener setItem(ItemActionPresenter item) {

            this.item = item;

            return this.item == null ? null : this;

        }

        @Override

        public void onClick(android.view.View view) {

            this.item.onPlayClick(view);

        }

    }

}
