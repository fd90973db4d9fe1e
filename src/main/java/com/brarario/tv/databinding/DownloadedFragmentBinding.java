package com.brarario.tv.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;

/**
 * Binds a layout with no variables. It only exposes emptyText and listView, and nothing is
 * observed.
 */
public class DownloadedFragmentBinding extends android.a.l {
    private static final android.a.l.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView emptyText;
    public final RecyclerView listView;
    private final RelativeLayout root;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.list_view, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
    }

    public DownloadedFragmentBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyText = (TextView) bindings[2];
        this.listView = (RecyclerView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        a(root);
        invalidateAll();
    }

    public static DownloadedFragmentBinding bind(View view, android.a.d bindingComponent) {
        if (!"layout/downloaded_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadedFragmentBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit this binding has, the full-rebind bit.
            dirtyFlags = 1;
        }
        g();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change notification is ignored.
        return false;
    }

    @Override
    protected void c() {
        // There is nothing to write. The pass only clears the pending flags, so d() returns false
        // afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
