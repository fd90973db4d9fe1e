/*
 * Holds a list view and an empty-text view, found by id, for the downloaded-items layout. It binds
 * no variables and observes no fields, so its binding pass only clears the pending flag.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;

public class DownloadedFragmentBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView emptyText;
    public final RecyclerView listView;
    private final RelativeLayout root;
    private long dirtyFlags = -1;

    static {
        // Both children are found by id alone, at slots 1 and 2; slot 0 is the root layout.
        sViewsWithIds.put(R.id.list_view, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
    }

    public DownloadedFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields: nothing is registered, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyText = (TextView) bindings[2];
        this.listView = (RecyclerView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Sets the single flag 1 so that hasPendingBindings() stays true until the first pass
        // clears it.
        invalidateAll();
    }

    public static DownloadedFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, or none, throws.
        if (!"layout/downloaded_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadedFragmentBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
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

    /**
     * No variable of this layout is set through an id, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write. The pass only clears the pending flags, so hasPendingBindings() returns false
        // afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
