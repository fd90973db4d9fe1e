/*
 * Fills a grid card from a GenreItem: title, duration, thumbnail image, a progress bar and two
 * click listeners. Field id 12 sets bit 0x2 and refreshes only the progress value, and field 13
 * sets 0x4 and refreshes only the progress bar's visibility. Bit 0x1 (item replaced, or field 0)
 * and bit 0x8 (invalidateAll) refresh everything. The flags are read and cleared under
 * synchronized (this) at the start of executeBindings(), and the listener objects are created on
 * first use and repointed at the current item on later passes.
 */
package com.brarario.tv.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarario.tv.action.GenreItem;
import com.brarario.tv.adapters.ViewUtils;

public class GridItemCardBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, every view is found by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final CardView card;
    public final TextView titleText;
    public final ImageView playButton;
    public final TextView durationText;
    public final ImageView thumbnail;
    private final ProgressBar progressBar;
    private CardClickListener cardHandler;
    private PlayClickListener playHandler;
    private GenreItem gridItem;
    private long dirtyFlags = -1;

    public GridItemCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots, with the CardView at slot 0, so the card is also the layout root.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        this.playButton = (ImageView) bindings[4];
        this.playButton.setTag(null);
        this.durationText = (TextView) bindings[3];
        this.durationText.setTag(null);
        this.thumbnail = (ImageView) bindings[1];
        this.thumbnail.setTag(null);
        setRootTag(root);
        // Running invalidateAll here makes the first pass write every view, even before an item is
        // set.
        invalidateAll();
    }

    public static GridItemCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/grid_item_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GridItemCardBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, which is in every mask used in executeBindings(): 0x9, 0xb and 0xd.
            dirtyFlags = 8;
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
                setGridItem((GenreItem) variable);
                return true;
        }
        return false;
    }

    public void setGridItem(GenreItem gridItem) {
        // Registers the item as local field 0, so its field changes come back through
        // onFieldChange.
        updateRegistration(0, gridItem);
        this.gridItem = gridItem;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * Returns the item last passed to setGridItem, or null before any call.
     */
    public GenreItem getGridItem() {
        return gridItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeGridItem((GenreItem) object, fieldId);
        }
        return false;
    }

    /**
     * Field 0 maps to 0x1, 12 to 0x2 (progress) and 13 to 0x4 (progress visibility); any other id
     * returns false.
     */
    private boolean onChangeGridItem(GenreItem GridItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            case 12: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            case 13: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change during this pass is
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int progressVisibility = 0;
        GenreItem gridItem = this.gridItem;
        java.lang.String thumbnailUrlGridItem = null;
        java.lang.String durationGridItem = null;
        int progress = 0;
        java.lang.String titleGridItem = null;
        CardClickListener cardHandlerAndroidDatabindingOnClick = null;
        PlayClickListener playHandlerAndroidDatabindingOnClick = null;

        // 0xf is the union of bits 0x1, 0x2, 0x4 and 0x8.
        if ((dirtyFlags & 0xf) != 0) {


            // Texts, image and listeners depend only on 0x1 or 0x8. A progress update (field 12,
            // bit 0x2) leaves them untouched, because 0x2 & 0x9 is 0.
            if ((dirtyFlags & 0x9) != 0) {
                if (gridItem != null) {
                    // read gridItem.thumbnailUrl
                    thumbnailUrlGridItem = gridItem.getThumbnailUrl();
                    durationGridItem = gridItem.getFormattedDuration();
                    // read gridItem.title
                    titleGridItem = gridItem.getTitle();

                    if (cardHandler == null) {
                        cardHandler = new CardClickListener();
                    }
                    // A listener comes back only for a non-null item; otherwise the click is
                    // cleared.
                    cardHandlerAndroidDatabindingOnClick = cardHandler.setGridItem(gridItem);

                    if (playHandler == null) {
                        playHandler = new PlayClickListener();
                    }
                    playHandlerAndroidDatabindingOnClick = playHandler.setGridItem(gridItem);
                }
            }
            // Example: field 13 sets 0x4. 0x4 & 0xd is non-zero while 0x4 & 0xb is 0, so only the
            // visibility is read again and the progress value is left alone.
            if ((dirtyFlags & 0xd) != 0) {
                if (gridItem != null) {
                    progressVisibility = gridItem.getProgressVisibility();
                }
            }
            if ((dirtyFlags & 0xb) != 0) {
                if (gridItem != null) {
                    // read gridItem.progress
                    progress = gridItem.getProgress();
                }
            }
        }
        if ((dirtyFlags & 0x9) != 0) {
            // Both the card listener and the play-button listener call onPlayClick on the item, so
            // either view starts the same action.
            this.card.setOnClickListener(cardHandlerAndroidDatabindingOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleGridItem);
            this.playButton.setOnClickListener(playHandlerAndroidDatabindingOnClick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationGridItem);
            // With a null item, loadImage receives null as the URL.
            ViewUtils.loadImage(this.thumbnail, thumbnailUrlGridItem);
        }
        if ((dirtyFlags & 0xb) != 0) {
            this.progressBar.setProgress(progress);
        }
        if ((dirtyFlags & 0xd) != 0) {
            // With a null item, 0 is passed, which equals View.VISIBLE.
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    public static class CardClickListener implements android.view.View.OnClickListener {
        private GenreItem gridItem;

        public CardClickListener setGridItem(GenreItem gridItem) {
            this.gridItem = gridItem;
            // Returning null for a null item lets the caller clear the click with the result
            // directly.
            return (gridItem == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // gridItem is set before this listener is attached, so it is non-null when a click
            // arrives.
            this.gridItem.onPlayClick(arg0);
        }

    }

    public static class PlayClickListener implements android.view.View.OnClickListener {
        private GenreItem gridItem;

        public PlayClickListener setGridItem(GenreItem gridItem) {
            this.gridItem = gridItem;
            // Same rule as the card listener: no listener is handed back without an item.
            return (gridItem == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.gridItem.onPlayClick(arg0);
        }

    }
}
