/*
 * Shows a player title and toggles the visibility of an overlay layout from a VideoState. Field id
 * 11 from the state sets bit 0x2, which refreshes only the overlay's visibility. Bit 0x1 (state
 * replaced, or field 0) and bit 0x4 (invalidateAll) refresh both the title and the overlay. The
 * video view is the layout's root and is not otherwise touched by the binding.
 */
package com.brarario.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.player.VideoState;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public class FragmentIrisPlayerBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageButton backButton;
    public final BrightcoveExoPlayerVideoView videoView;
    public final ProgressBar loadingSpinner;
    public final TextView titleText;
    private final RelativeLayout root;
    private VideoState playerState;
    private long dirtyFlags = -1;

    static {
        // The spinner and the back button carry only ids, at slots 3 and 4.
        sViewsWithIds.put(R.id.loading_spinner, 3);
        sViewsWithIds.put(R.id.back_button, 4);
    }

    public FragmentIrisPlayerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[4];
        // Slot 0, the layout root, is the video view. The RelativeLayout kept in the root field is
        // slot 1.
        this.videoView = (BrightcoveExoPlayerVideoView) bindings[0];
        this.videoView.setTag(null);
        this.loadingSpinner = (ProgressBar) bindings[3];
        this.root = (RelativeLayout) bindings[1];
        this.root.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentIrisPlayerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_iris_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentIrisPlayerBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is 0x4, part of both masks 0x5 and 0x7, so the first pass writes the title and the
            // overlay's visibility.
            dirtyFlags = 4;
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
                setPlayerState((VideoState) variable);
                return true;
        }
        return false;
    }

    public void setPlayerState(VideoState playerState) {
        // Registers the state as local field 0, so its changes arrive through onFieldChange.
        updateRegistration(0, playerState);
        this.playerState = playerState;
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
                return onChangePlayerState((VideoState) object, fieldId);
        }
        return false;
    }

    /**
     * Field 0 maps to bit 0x1 and field 11 to bit 0x2; any other id returns false and sets
     * nothing.
     */
    private boolean onChangePlayerState(VideoState PlayerState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            case 11: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change during this pass is kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean visible = false;
        java.lang.String playerStateTitle = null;
        VideoState playerState = this.playerState;

        if ((dirtyFlags & 0x7) != 0) {


            // Example: a notice with field id 11 sets 0x2. 0x2 & 0x5 is 0, so the title is neither
            // read nor rewritten, while 0x2 & 0x7 is non-zero and the loading state is read again.
            if ((dirtyFlags & 0x5) != 0) {
                if (playerState != null) {
                    playerStateTitle = playerState.getTitle();
                }
            }
            if ((dirtyFlags & 0x7) != 0) {
                if (playerState != null) {
                    // read playerState.percentWatched
                    visible = playerState.isLoading();
                }
            }
        }
        if ((dirtyFlags & 0x7) != 0) {
            // With a null state, false is passed.
            ViewUtils.setVisibleAnimated(this.root, visible);
        }
        if ((dirtyFlags & 0x5) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, playerStateTitle);
        }
    }
}
