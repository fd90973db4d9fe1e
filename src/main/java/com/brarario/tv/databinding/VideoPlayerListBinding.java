/*
 * Binds the list-style player screen: the VideoState supplies the message text and drives an
 * animated loading spinner container, and the ItemActionPresenter supplies the title. The player
 * is registered as local field 0 and the item as local field 1. Observed changes set 0x1, 0x4 or
 * 0x2, and invalidateAll sets 0x8. executeBindings snapshots and zeroes the flags under the lock
 * and applies only the views whose masks match. The video view, spinner and list are found by id
 * and exposed through the base class, and the base class's frame slot is null.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarario.tv.R;
import com.brarario.tv.adapters.ViewUtils;
import com.brarario.tv.data.model.ItemActionPresenter;
import com.brarario.tv.player.VideoState;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public class VideoPlayerListBinding extends ContentBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        // The three id-mapped views take indexes 4 to 6; 0 to 3 hold the root layout, spinner
        // container, message and title.
        sViewsWithIds.put(R.id.video_view, 4);

        sViewsWithIds.put(R.id.video_spinner, 5);

        sViewsWithIds.put(R.id.list_view, 6);

    }

    private final LinearLayout rootLayout;

    private final RelativeLayout spinnerContainer;

    private VideoState player;

    private ItemActionPresenter item;

    /**
     * Bits: 0x1 player field 0, 0x2 item field 0, 0x4 player field 11, 0x8 set by invalidateAll.
     */
    private long dirtyFlags = -1;

    public VideoPlayerListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        // Seven views are mapped before delegating, since the superclass constructor needs them
        // and the fields are final.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));

    }

    private VideoPlayerListBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // This layout has no video frame, so that inherited field is null here. Two local fields
        // match the player (0) and item (1) ids dispatched in onFieldChange().
        super(bindingComponent, root, 2, (TextView) bindings[3], (RecyclerView) bindings[6], (TextView) bindings[2],

                (ProgressBar) bindings[5], (BrightcoveExoPlayerVideoView) bindings[4], null);

        this.titleView.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.spinnerContainer = (RelativeLayout) bindings[1];

        this.spinnerContainer.setTag(null);

        this.messageView.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    public void invalidateAll() {

        synchronized (this) {

            dirtyFlags = 0x8L;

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

    public void setPlayer(VideoState player) {

        // Local field 0 matches the case 0 dispatch to onChangePlayer; the item uses field 1.
        updateRegistration(0, player);

        this.player = player;

        synchronized (this) {

            dirtyFlags |= 0x1L;

        }

        notifyPropertyChanged(23);

        super.requestRebind();

    }

    public void setItem(ItemActionPresenter item) {

        updateRegistration(1, item);

        this.item = item;

        synchronized (this) {

            dirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(23);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            case 0:

                return onChangePlayer((VideoState) object, fieldId);

            case 1:

                return onChangeItem((ItemActionPresenter) object, fieldId);

            default:

                return false;

        }

    }

    private boolean onChangePlayer(VideoState player, int fieldId) {

        switch (fieldId) {

            case 0:

                synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

                return true;

            // Field 11 sets 0x4, which only the 0xd mask includes, so a change to it updates the
            // spinner container and nothing else.
            case 11:

                synchronized (this) {

                    dirtyFlags |= 0x4L;

                }

                return true;

            default:

                return false;

        }

    }

    private boolean onChangeItem(ItemActionPresenter item, int fieldId) {

        switch (fieldId) {

            case 0:

                synchronized (this) {

                    dirtyFlags |= 0x2L;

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

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        String stringPlayerDisplayTitle = null;

        String stringItemTitle = null;

        boolean playerLoading = false;

        VideoState player = this.player;

        ItemActionPresenter item = this.item;

        // Example: a new player gives flags 0x1; 0x1&0xd and 0x1&0x9 are both nonzero, so both the
        // loading state and the title are read, while 0x1&0xa is 0, so the item title is not
        // touched.
        if (((dirtyFlags & 0xdL) != 0)) {

            if (((dirtyFlags & 0x9L) != 0) && (player != null)) {

                stringPlayerDisplayTitle = player.getTitle();

            }

            // With a null player, playerLoading stays false and that value is still applied to the spinner
            // container.
            if (player != null) {

                playerLoading = player.isLoading();

            }

        }

        // 0xa is item field 0 or invalidateAll, independent of the player bits.
        if (((dirtyFlags & 0xaL) != 0) && (item != null)) {

            stringItemTitle = item.getTitle();

        }

        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, stringItemTitle);

        }

        if ((dirtyFlags & 0xdL) != 0) {

            // Fades the spinner container in or out from the loading state computed above.
            ViewUtils.setVisibleAnimated(this.spinnerContainer, playerLoading);

        }

        if ((dirtyFlags & 0x9L) != 0) {

            // The message view takes the player's title; with a null player it is set to null and
            // cleared.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, stringPlayerDisplayTitle);

        }

    }

}
