/*
 * Binds a VideoState to a player layout: the title text and the animated visibility of a
 * RelativeLayout follow the model, while the video view, back button and loading spinner are only
 * exposed as fields for callers. Model changes set bits in dirtyFlags (0x1 model replaced or
 * changed whole, 0x2 field id 11, 0x4 full invalidation), and executeBindings applies just the
 * views those bits cover.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.player.VideoState;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public class PlayerActivityBinding extends ViewDataBinding {
    
    /**
     * No included layouts; of the five slots, two hold views reached only by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_spinner, 3);
        sViewsWithIds.put(R.id.back_button, 4);
    }

    public final ImageButton backButton;

    public final ProgressBar loadingSpinner;

    private final RelativeLayout root;

    public final TextView title;

    public final BrightcoveExoPlayerVideoView videoView;
    private VideoState viewModel;

    /**
     * Every bit starts set. The constructor's invalidateAll then narrows it to 0x4.
     */
    private long dirtyFlags = -1L;

    public PlayerActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots: 0 video view, 1 RelativeLayout, 2 title, 3 and 4 the id-only spinner and back
        // button. Only the bound views have their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[4];
        this.loadingSpinner = (ProgressBar) bindings[3];
        this.root = (RelativeLayout) bindings[1];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.videoView = (BrightcoveExoPlayerVideoView) bindings[0];
        this.videoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is in both masks of executeBindings, so the next pass re-reads both the title
            // and the loading state.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
                setViewModel((VideoState) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(VideoState viewModel) {
        // Registers the listener of slot 0 on the new model, so its property changes come to
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VideoState) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VideoState ViewModel, int fieldId) {
        // field id 0 means the whole object changed
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 11 sets 0x2, which only the loading mask 0x7 covers, so the title is not
            // re-read.
            case 11: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final VideoState viewModel = this.viewModel;
        String viewModelTitle = null;
        boolean viewModelLoading = false;

        // Example: flags 0x2 give a non-zero 0x2&0x7 and a zero 0x2&0x5, so only isLoading is read
        // and applied.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }
            // With a null model, loading stays false.
            if (viewModel != null) {
                viewModelLoading = viewModel.isLoading();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Animates the RelativeLayout's visibility from the loading flag through ViewUtils.
            com.brarario.tv.adapters.ViewUtils.setVisibleAnimated(this.root, viewModelLoading);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelTitle);
        }
    }
    public static PlayerActivityBinding bindView(View root, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, throws before a
        // binding is built.
        if (!"layout/player_activity_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new PlayerActivityBinding(bindingComponent, root);
    }
}
