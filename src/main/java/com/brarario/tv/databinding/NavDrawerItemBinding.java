package com.brarario.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarario.tv.R;

public class NavDrawerItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.menu_item_name, 1);

    }

    public final LinearLayout rootLayout;

    public final TextView nameView;

    private long dirtyFlags = -1;

    public NavDrawerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // No local fields are observed, so onFieldChange below has no case and always returns false.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        // Slot 1 is filled through the id mapping above, and its tag is left as it is.
        this.nameView = (TextView) bindings[1];

        setRootTag(root);

        invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            dirtyFlags = 0x1L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    /**
     * No variable of this layout is set through an id, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default:

                return false;

        }

    }

    @Override

    protected void executeBindings() {

        // There is nothing to apply. This only clears the flag, so hasPendingBindings() turns false after one pass.
        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

    }

    public static NavDrawerItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // A null tag fails this check too, since equals is called on the literal.
        if (!"layout/nav_drawer_item_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new NavDrawerItemBinding(bindingComponent, view);

    }

}
