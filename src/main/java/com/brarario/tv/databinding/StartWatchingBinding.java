/*
 * Connects a view tree (a root FrameLayout, a title TextView, a play ImageView and a label) to a
 * SeriesViewModel through Android data binding. setVideoItem, or setVariable with id 23, stores
 * the model, registers it in observable slot 0 and marks bit 0x1 dirty. Later property changes on
 * the model arrive in onFieldChange and set further bits. executeBindings takes and clears the
 * bits under the lock, then updates only the outputs whose masks overlap them: title text, root
 * click listener and root visibility. The nested PlayClickHandler forwards root clicks to the
 * model's onPlayClicked.
 */
package com.brarario.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.episode.SeriesViewModel;

public class StartWatchingBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only views that have an id but no expression. The root frame and the title, slots 0
     * and 1, are found through their binding tags, which the constructor clears afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.play_button, 2);
        sViewsWithIds.put(R.id.start_watching_text, 3);
    }
    // views
    public final TextView titleText;
    public final ImageView playButton;
    public final TextView startWatchingText;
    private final FrameLayout rootFrame;
    // variables
    private PlayClickHandler clickHandler;
    private SeriesViewModel videoItem;

    /**
     * Passing 1 to super reserves one observable slot, the one videoItem uses. mapBindings walks
     * the tree once and fills a four-element array indexed as in sViewsWithIds. invalidateAll at
     * the end makes the first executeBindings fill every view.
     */
    public StartWatchingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.playButton = (ImageView) bindings[2];
        this.startWatchingText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x8, the all bit, which every mask in executeBindings() includes.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all bit, means at least one view is out of date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // 23 is the id of the bound variable; any other id returns false.
        switch (variableId) {
            case 23:
                setVideoItem((SeriesViewModel) variable);
                return true;
        }
        return false;
    }

    /**
     * updateRegistration moves the property-change listener from any previous model to this one,
     * or drops it for null. Change events from this model then reach onFieldChange as slot 0.
     */
    public void setVideoItem(SeriesViewModel videoItem) {
        updateRegistration(0, videoItem);
        this.videoItem = videoItem;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideoItem((SeriesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 stands for a change to every property and reuses the model bit 0x1; fields 20 and 19
     * set 0x2 and 0x4. Returning true tells the caller a rebind is needed, and any other field id
     * is ignored with false.
     */
    private boolean onChangeVideoItem(SeriesViewModel VideoItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a change that arrives while the views
        // below are updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayClickHandler clickHandlerVideoItemOnPlayClickedAndroidViewViewAndroidViewViewOnClickAndroidViewView = null;
        int videoItemTitleVisibility = 0;
        com.brarario.tv.episode.SeriesViewModel videoItem = this.videoItem;
        java.lang.String videoItemTitle = null;

        // 0xf is the union of all four bits. With a null model the locals keep their defaults: a
        // null title, a null listener and visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0xfL) != 0) {
                // The title mask is 0xd = 0x8|0x4|0x1, covering the all bit, field 19 or the model
                // itself. Example: if only field 19 changed, dirty is 0x4. 0x4 & 0xd is nonzero,
                // so the title is reread. 0x4 & 0x9 and 0x4 & 0xb are zero, so the listener and
                // visibility are left alone.
                if ((dirtyFlags & 0xdL) != 0 && videoItem != null) {
                    videoItemTitle = videoItem.getTitle();
                }
                if ((dirtyFlags & 0x9L) != 0 && videoItem != null) {
                    // The listener mask 0x9 holds only the all bit and the model bit, because the
                    // handler depends on which model is set, not on its properties. The handler is
                    // created once and then reused.
                    clickHandlerVideoItemOnPlayClickedAndroidViewViewAndroidViewViewOnClickAndroidViewView = ((clickHandler == null) ? (clickHandler = new PlayClickHandler()) : clickHandler).setVideoItem(videoItem);
                }
                if ((dirtyFlags & 0xbL) != 0 && videoItem != null) {
                    // The visibility mask is 0xb = 0x8|0x2|0x1, so a change to field 20 refreshes
                    // the root's visibility and nothing else.
                    videoItemTitleVisibility = videoItem.getTitleVisibility();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, videoItemTitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // With a null model the listener local stays null, which removes any click listener
            // from the root.
            this.rootFrame.setOnClickListener(clickHandlerVideoItemOnPlayClickedAndroidViewViewAndroidViewViewOnClickAndroidViewView);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.rootFrame.setVisibility(videoItemTitleVisibility);
        }
    }

    /**
     * Accepts only a view whose tag marks it as this layout's root. Any other tag fails with a
     * RuntimeException that names the tag it found.
     */
    public static StartWatchingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/start_watching_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.brarario.tv.databinding.StartWatchingBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class PlayClickHandler implements android.view.View.OnClickListener{
        private SeriesViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlayClicked(arg0);
        }
        /**
         * Returns null for a null model, so the root gets no listener. Otherwise it returns this
         * same instance, now pointing at the new model.
         */
        public PlayClickHandler setVideoItem(SeriesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoItem
        flag 1 (0x2L): videoItem field 20
        flag 2 (0x4L): videoItem field 19
        flag 3 (0x8L): all, set by invalidateAll
    flag mapping end*/
}
