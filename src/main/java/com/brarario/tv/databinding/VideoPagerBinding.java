/*
 * Binds a video pager layout (a player view with its spinners, a title, a tab layout and a view
 * pager) to two observables, a VideoState and a SeriesViewModel. It extends VideoTabbedBinding,
 * which holds the view fields. Each setter registers its model in its own observable slot, 0 or 1,
 * and sets a dirty bit, and property changes arriving through onFieldChange set further bits.
 * executeBindings snapshots and clears the bits, then derives three outputs. The spinner's
 * visibility comes from the model, the animated visibility of the slot-1 RelativeLayout from the
 * state's loading flag, and the title text from the state.
 */
package com.brarario.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.brarario.tv.R;
import com.brarario.tv.episode.SeriesViewModel;
import com.brarario.tv.player.VideoState;

public class VideoPagerBinding extends VideoTabbedBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Lists only views reached by id. Slots 0 to 3 (the root, the RelativeLayout, the title
        // and the spinner) are found through binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.video_view, 4);
        sViewsWithIds.put(R.id.video_spinner, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    // variables
    private VideoState playerState;
    private SeriesViewModel videoItem;

    public VideoPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings runs first so that its eight-slot array can be handed to the base
        // constructor, which takes the views as arguments before this class's own fields are set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VideoPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 2 reserves two observable slots. The views go to VideoTabbedBinding's
        // constructor in its parameter order, and the two nulls are passed where this layout
        // supplies no view.
        super(bindingComponent, root, 2
            , null
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.support.design.widget.TabLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (com.brightcove.player.view.BrightcoveExoPlayerVideoView) bindings[4]
            , null
            , (android.support.v4.view.ViewPager) bindings[7]
            );
        this.spinner.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with the all bit 0x10 rather than OR-ing into them, so the next executeBindings()
     * refreshes every view. The all-ones initial value is overwritten here from the constructor.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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

    /**
     * Registers the state in slot 0 and marks bit 0x1, so every output that depends on the state
     * is recomputed. Both setters notify id 23.
     */
    public void setPlayerState(VideoState playerState) {
        updateRegistration(0, playerState);
        this.playerState = playerState;
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public void setVideoItem(SeriesViewModel videoItem) {
        // Registers the model in slot 1 and marks bit 0x2, which only the spinner mask 0x1a
        // contains.
        updateRegistration(1, videoItem);
        this.videoItem = videoItem;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerState((VideoState) object, fieldId);
            case 1 :
                return onChangeVideoItem((SeriesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0, meaning every property, reuses 0x1. Field 11 sets 0x4, which is in the loading mask
     * 0x15 but not the title mask 0x11, so it refreshes only the loading-driven visibility.
     */
    private boolean onChangePlayerState(VideoState PlayerState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 0 reuses 0x2 and field 18 sets 0x8; both bits are covered only by the spinner mask
     * 0x1a.
     */
    private boolean onChangeVideoItem(SeriesViewModel VideoItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so changes that arrive during the
        // view updates below are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String playerStateVideoTitle = null;
        boolean playerStateLoading = false;
        com.brarario.tv.player.VideoState playerState = this.playerState;
        com.brarario.tv.episode.SeriesViewModel videoItem = this.videoItem;
        int videoItemLoadingVisibility = 0;

        // 0x15 = 0x10|0x4|0x1. The title is read only under 0x11, while the loading flag is read
        // under the whole 0x15 mask. Example: dirty 0x4 (field 11 changed) passes 0x15 but not
        // 0x11. isLoading is then reread and the RelativeLayout re-animated, while the title stays
        // as it is.
        if ((dirtyFlags & 0x15L) != 0) {
                if ((dirtyFlags & 0x11L) != 0 && playerState != null) {
                    playerStateVideoTitle = playerState.getTitle();
                }
                if (playerState != null) {
                    playerStateLoading = playerState.isLoading();
                }
        }
        // 0x1a = 0x10|0x8|0x2, covering the all bit, model field 18 or the model itself. A null
        // model yields visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1aL) != 0 && videoItem != null) {
                videoItemLoadingVisibility = videoItem.getLoadingVisibility();
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.spinner.setVisibility(videoItemLoadingVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
                // With a null state the flag stays false, and false is what setVisibleAnimated
                // receives.
                com.brarario.tv.adapters.ViewUtils.setVisibleAnimated(this.mboundView1, playerStateLoading);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // A null state leaves the title local null, which clears the text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, playerStateVideoTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerState
        flag 1 (0x2L): videoItem
        flag 2 (0x4L): playerState field 11
        flag 3 (0x8L): videoItem field 18
        flag 4 (0x10L): all, set by invalidateAll
    flag mapping end*/
}
