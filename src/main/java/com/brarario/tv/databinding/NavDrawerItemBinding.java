package com.brarario.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarario.tv.R;

public class NavDrawerItemBinding extends android.a.l {

    private static final android.a.l.b_2 sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.menu_item_name, 1);

    }

    public final LinearLayout rootLayout;

    public final TextView nameView;

    private long dirtyFlags = -1;

    public NavDrawerItemBinding(android.a.d bindingComponent, View root) {

        // No local fields are observed, so a() below has no case and always returns false.
        super(bindingComponent, root, 0);

        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        // Slot 1 is filled through the id mapping above, and its tag is left as it is.
        this.nameView = (TextView) bindings[1];

        a(root);

        markAllDirty();

    }

    public void markAllDirty() {

        synchronized (this) {

            dirtyFlags = 0x1L;

        }

        g();

    }

    @Override

    public boolean d() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    @Override

    protected boolean a(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default:

                return false;

        }

    }

    @Override

    protected void c() {

        // There is nothing to apply. This only clears the flag, so d() turns false after one pass.
        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

    }

    public static NavDrawerItemBinding bind(View view, android.a.d bindingComponent) {

        // A null tag fails this check too, since equals is called on the literal.
        if (!"layout/nav_drawer_item_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new NavDrawerItemBinding(bindingComponent, view);

    }

}
